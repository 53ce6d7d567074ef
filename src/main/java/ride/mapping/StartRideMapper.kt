/*
 * Turns vehicle, rate and subscription data into the models used when starting a ride: a
 * confirmation log entity, a start type, a lock type, a per-rate model and the RateView shown to
 * the user. Rate data passes through two steps: toRateModel reduces a RatesResponse to a RateModel
 * of preformatted strings, and buildRateView then combines that model with the vehicle, the active
 * subscriptions, belverex data and the MTS cashback config. createRateView builds a minute-package
 * view by reusing fields of an already built per-minute RateView. The class keeps no mutable state
 * between calls.
 */
package ride.mapping

import android.content.Context
import api.entity.response.LorroDorMyResponse
import app.auth2.AuthRepository
import app.datetime.DateFormatter
import app.datetime.MinutesFormatter
import cashback.CashbackCalculator
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import ru.altavan.base_tariffs.api.entity.LorroDorMyView
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.base_transport.api.entity.Vehicle
import ru.altavan.core_flagr.api.entity.MtsCashbackConfig
import ru.altavan.data_lorsadex.api.entity.response.CustomerLorsadexResponse
import ru.altavan.data_ordering.api.entity.LockType
import ru.altavan.data_transport.api.entity.InsuranceProvider
import ru.altavan.data_transport.api.entity.RatesResponse
import ru.altavan.feature_new_start_ride.api.entity.InsuranceBrand
import ru.altavan.feature_new_start_ride.api.entity.StartType
import ru.altavan.feature_new_start_ride_impl.domain.entity.ActivationEntity
import ru.altavan.feature_new_start_ride.impl.domain.entity.ConfirmationLogEntity
import ru.altavan.feature_new_start_ride.impl.presentation.entity.RateModel
import ru.altavan.feature_new_start_ride.impl.presentation.entity.RateView
import ru.altavan.feature_new_start_ride.impl.presentation.entity.StartRideBelverexView
import ru.altavan.feature_new_start_ride.impl.presentation.entity.SubscriptionInsuranceType
import ru.altavan.feature_new_start_ride.impl.presentation.entity.SubscriptionType
import ru.altavan.feature_new_start_ride.impl.presentation.entity.TariffType
import ru.altavan.feature_new_start_ride.impl.presentation.entity.checkPeriodMinute
import ru.altavan.feature_new_start_ride.impl.presentation.entity.getHoursAndMinutesFromMinutes
import ru.altavan.feature_new_start_ride.impl.presentation.entity.getRemainChargeMinutes

/**
 * cashbackInteractor is called from buildRateView, which takes the cashback label or amount from
 * it for each rate type.
 */
class StartRideMapper(
    private val endpointResolver: AuthRepository,
    private val cashbackInteractor: CashbackCalculator
) {

    /**
     * Chunks are taken from the right, so "500000" becomes "500 000".
     */
    private fun groupByThree(text: String): String {
        // Reversing first makes any short group fall on the left. For example, "1234567" reverses
        // to "7654321", is chunked into "765", "432" and "1", and comes back as "1 234 567".
        // Strings of up to three characters come back unchanged.
        return text.reversed().chunked(3).joinToString(" ").reversed()
    }

    fun convertLockType(originalLockType: LockType, transportType: TransportType): LockType {
        // Order matters, because a Bike gets Electro whatever its original lock, and that is
        // checked before any of the lock cases.
        val newType = when {
            transportType == TransportType.Bike -> LockType.Electro
            originalLockType == LockType.Code -> LockType.Code
            // Carbine and Electro both collapse to Carbine, while Electronic becomes Electro
            // below, so the input and output names do not line up one to one.
            originalLockType == LockType.Carbine || originalLockType == LockType.Electro -> LockType.Carbine
            originalLockType == LockType.Electronic -> LockType.Electro
            originalLockType == LockType.TwoInOne -> LockType.TwoInOne
            else -> LockType.NA
        }
        return newType
    }

    /**
     * Summarises the chosen rate as strings for the confirmation log. Cost fields that do not
     * apply to the detected tariff are left null.
     */
    fun buildConfirmationLog(vehicle: Vehicle, rateId: String): ConfirmationLogEntity {
        // If the vehicle has no rate list or no entry with this id, rate is null and every cost
        // below falls back through the null-safe chains.
        val rate = vehicle.transport.rate?.entries?.firstOrNull { it.id == rateId }
        // The elvis operator binds tighter than the comparison, so this reads as (count ?: 0) > 1.
        // More than one item means "fixed", and zero or one item means "perminute".
        val rateType = when (rate?.items?.count() ?: 0 > 1) {
            true -> "fixed"
            false -> "perminute"
        }
        // Scooter, EBike and SnowScooter are logged as "scooter". Every other type, including a
        // missing model, is logged as "bike".
        val transportType = when (vehicle.model?.transportType) {
            TransportType.Scooter,
            TransportType.EBike,
            TransportType.SnowScooter -> "scooter"
            else -> "bike"
        }
        val transportNumber = vehicle.transport.displayedIdentifier
        val rateActivationCost = when (rateType) {
            "fixed" -> null
            else -> "${rate?.activationCost?.value}".ifEmpty { "0" }
        }
        val rateHoldCost = when (rateType) {
            "fixed" -> null
            else -> "${rate?.items?.firstOrNull()?.debit?.value}"
        }
        // For a fixed rate this takes the debit of the first item whose isRepeat is false.
        val rateRepeatCost = when (rateType) {
            "perminute" -> null
            else -> "${rate?.items?.firstOrNull { it.isRepeat == false }?.debit?.value}"
        }
        // Hours of battery are converted to whole minutes by truncation, so 1.26 h gives 75.6,
        // which becomes "75". Only scooters report time and distance, and bikes get null for both.
        val remainBattery = when (transportType) {
            "scooter" -> "${((vehicle.transport.charge?.batteryForActiveInHours ?: 0.0) * 60).toInt()}"
            else -> null
        }
        val remainMileage = when (transportType) {
            "scooter" -> "${(vehicle.transport.charge?.remainKm ?: 0.0).toInt()}"
            else -> null
        }

        return ConfirmationLogEntity(
            typeVehicle = transportType,
            transportId = transportNumber,
            tariff = rateType,
            activationCost = rateActivationCost,
            minuteCost = rateHoldCost,
            fixCost = rateRepeatCost,
            time = remainBattery,
            distance = remainMileage
        )
    }

    /**
     * Only the two fixed states map across. A null state and every other state fall back to
     * START_PERMINUTE.
     */
    fun toStartType(state: ActivationEntity.ActivationState?): StartType {
        return when (state) {
            ActivationEntity.ActivationState.START_FIXED -> StartType.START_FIXED
            ActivationEntity.ActivationState.START_HOURLY_FIXED -> StartType.START_HOURLY_FIXED
            else -> StartType.START_PERMINUTE
        }
    }

    /**
     * Builds the minute-package variant of the view. Most insurance and hold fields are copied
     * from perMinuteRate, and both costs are shown as zero.
     */
    fun createRateView(
        context: Context,
        vehicle: Vehicle,
        sumOfAvailableMinutes: Int,
        perMinuteRate: RateView?,
        isMtsActive: Boolean,
        isBoostActive: Boolean,
        isPlusActive: Boolean
    ): RateView {
        return RateView(
            name = MinutesFormatter.format(
                context,
                resources.R.plurals.abb_minutes,
                sumOfAvailableMinutes
            ),
            insuranceCost = perMinuteRate?.insuranceCost,
            vehicleNumber = vehicle.transport.identifier,
            activationCost = "0 ${perMinuteRate?.activationCost?.lastOrNull() ?: ""}",
            insuranceCoverage = perMinuteRate?.insuranceCoverage,
            insuranceCoverageFree = perMinuteRate?.insuranceCoverageFree ?: "",
            insuranceCompensationFree = perMinuteRate?.insuranceCompensationFree ?: "",
            insuranceHalfCoverage = perMinuteRate?.insuranceHalfCoverage ?: "",
            insuranceOldPrice = perMinuteRate?.insuranceOldPrice,
            insuranceDiscount = perMinuteRate?.insuranceDiscount,
            periodCost = "0 ${perMinuteRate?.activationCost?.lastOrNull() ?: ""}",
            holdCost = perMinuteRate?.holdCost ?: "",
            insuranceUrl = perMinuteRate?.insuranceUrl,
            rateId = perMinuteRate?.rateId,
            charge = vehicle.transport.charge?.batteryPercent ?: 0,
            insuranceBrand = perMinuteRate?.insuranceBrand,
            insuranceList = perMinuteRate?.insuranceList ?: emptyList(),
            tariffType = TariffType.MinutePackage,
            startRideBelverexView = null,
            subscriptionType = SubscriptionType.None,
            subscriptionInsuranceType = when {
                // Insurance priority is Boost, then MTS, then Plus, matching buildRateView.
                // subscriptionType above is always None here.
                isBoostActive -> SubscriptionInsuranceType.Boost
                isMtsActive -> SubscriptionInsuranceType.Mts
                isPlusActive -> SubscriptionInsuranceType.Plus
                else -> SubscriptionInsuranceType.None
            },
            activationState = null,
            sumOfAvailableMinutes = sumOfAvailableMinutes,
            afterTariffMinutesCost = perMinuteRate?.periodCost ?: "",
            cityId = vehicle.transport.cityId,
            vendorId = vehicle.transport.vendorId
        )
    }

    /**
     * Replaces every missing field with an empty, false or zero default. endPeriodUtc is
     * reformatted through DateFormatter only when present.
     */
    fun toLorroDorView(myLorroDor: LorroDorMyResponse.MyTariffPackages): LorroDorMyView {
        return LorroDorMyView(
            id = myLorroDor.id ?: "",
            minutePassId = myLorroDor.minutePassId ?: "",
            availableCities = myLorroDor.availableCities ?: emptyList(),
            isAvailableMultipleOrder = myLorroDor.isAvailableMultipleOrder ?: false,
            isAvailableInCurrentCity = myLorroDor.isAvailableInCurrentCity ?: false,
            isFreeMinutePackage = myLorroDor.isFree ?: false,
            endPeriodUtc = myLorroDor.endPeriodUtc?.let { DateFormatter.formatUtcDate(it) }
                ?: "",
            totalMinutes = myLorroDor.totalMinutes ?: 0,
            remainingMinutes = myLorroDor.remainingMinutes ?: 0
        )
    }

    fun toRateModel(
        isSubscriptionActive: Boolean,
        rateResponse: RatesResponse
    ): RateModel {
        // A null item list becomes empty, in which case both the repeat item and the non-repeat
        // item below are null.
        val items = rateResponse.items?.map { it.toRateItem() }.orEmpty()
        val repeatItem = items.firstOrNull { it.isRepeat }
        val nonRepeatItem = items.firstOrNull { !it.isRepeat }
        // The currency is taken as the last character of the formatted debit and may be null.
        var currency = rateResponse.debit?.getFormattedValue()?.lastOrNull()?.toString()
        // With more than one item, the activation cost is the first non-repeat item's cost.
        // Otherwise it comes from the response's own activationCost, or "0" if that is absent.
        val activationCost = if (items.count() > 1) {
            nonRepeatItem?.cost ?: "0"
        } else {
            // A blank currency is normalised to "" only in the single-item branch. In both
            // branches, a null currency still becomes "" in plusActivationCost through the elvis
            // operator.
            if (currency.isNullOrBlank()) {
                currency = ""
            }
            rateResponse.activationCost?.getFormattedValue(false) ?: "0"
        }
        return RateModel(
            id = rateResponse.id ?: "",
            displayName = rateResponse.displayName ?: "",
            activationCost = activationCost,
            plusActivationCost = "0 ${currency ?: ""}",
            insuranceCost = rateResponse.insuranceCost?.getFormattedValue() ?: "",
            insuranceCoverage = rateResponse.insuranceCoverage?.getFormattedValue() ?: "",
            insuranceCompensationFree = rateResponse.insuranceCompensationFree?.getFormattedValue() ?: "",
            insuranceCompensationPaid = rateResponse.insuranceCompensationPaid?.getFormattedValue() ?: "",
            insuranceCoverageFree = rateResponse.insuranceCoverageFree?.getFormattedValue() ?: "",
            insuranceHalfCoverage = "${
                groupByThree(
                    rateResponse.insuranceCoverage?.value
                        ?.divide(2.toBigDecimal(), RoundingMode.HALF_EVEN)
                        ?.toInt()
                        ?.toString() ?: ""
                )
            } ${rateResponse.insuranceCoverage?.getFormattedValue()?.lastOrNull() ?: ""}",
            insuranceOldPrice = rateResponse.insuranceOldCost?.getFormattedValue(),
            insuranceDiscount = rateResponse.insuranceDiscount,
            insuranceProvider = rateResponse.insuranceProvider,
            insuranceUrl = rateResponse.insuranceUrl ?: "",
            periodCost = repeatItem?.cost ?: "0",
            periodMinute = repeatItem?.periodMinute ?: 0,
            periodActivation = nonRepeatItem?.periodMinute ?: 0,
            // The verification hold is shown only when it is enabled and not zero
            holdCost = if (rateResponse.useVerifyCost == true &&
                rateResponse.verifyCost?.value != null &&
                rateResponse.verifyCost?.value?.compareTo(BigDecimal.ZERO) != 0
            ) {
                // The check uses compareTo rather than equals, so a zero with any scale, such as
                // 0.00, is treated as zero.
                rateResponse.verifyCost?.getFormattedValue(false) ?: ""
            } else {
                ""
            },
            subscriptionActive = isSubscriptionActive,
            items = items,
            descriptionLink = rateResponse.descriptionLink ?: "",
            rateType = rateResponse.rateType ?: "",
            insuranceList = rateResponse.insuranceApplicabilityInformation ?: emptyList()
        )
    }

    /**
     * Builds the view for one rate. The tariff type, the subscription and insurance badges, the
     * cashback text, the remaining ride time and the free-minute text are all derived from
     * rateModel.rateType and the activation flags.
     */
    suspend fun buildRateView(
        rateModel: RateModel,
        context: Context,
        vehicle: Vehicle,
        isSolteTiaActive: Boolean,
        isMtsActive: Boolean,
        isBoostActive: Boolean,
        isPlusActive: Boolean,
        customerLorsadexResponse: CustomerLorsadexResponse?,
        mtsCashbackConfig: MtsCashbackConfig
    ): RateView {
        val transportNumber = vehicle.transport.displayedIdentifier
        // "Period" maps to the per-minute state and "Fixed" to the fixed state. Any other string,
        // including "FixedHourly" and "", maps to START_HOURLY_FIXED.
        val state = when (rateModel.rateType) {
            "Period" -> ActivationEntity.ActivationState.START_PERMINUTE
            "Fixed" -> ActivationEntity.ActivationState.START_FIXED
            else -> ActivationEntity.ActivationState.START_HOURLY_FIXED
        }
        // Here "Period" and any unrecognised value both fall to Perminute.
        val tariffType = when (rateModel.rateType) {
            "Fixed" -> TariffType.Fixed
            "FixedHourly" -> TariffType.HourlyFixed
            else -> TariffType.Perminute
        }
        val cashbackString = when (rateModel.rateType) {
            "Period" -> cashbackInteractor.getCashbackLabel()
            "Fixed",
            "FixedHourly" -> {
                // The first non-repeat item's cost is the base for the cashback, with 0 used when
                // there is none.
                val firstCost = rateModel.items
                    .firstOrNull { !it.isRepeat }?.costValue
                    ?: BigDecimal(0.0)
                cashbackInteractor.calculateCashback(firstCost)
            }
            else -> ""
        }
        val insuranceBrand = when (rateModel.insuranceProvider) {
            InsuranceProvider.Ingosstrah -> InsuranceBrand.INGOSSTRAH
            InsuranceProvider.Renaissance -> InsuranceBrand.RENAISSANCE
            else -> InsuranceBrand.DEFAULT
        }
        // An belverex counts as active only when the response holds at least one entry. Only the
        // first entry feeds the view.
        val isBelverexActive = !customerLorsadexResponse?.data.isNullOrEmpty()
        // Order sets priority: a daily pass outranks Boost, then MTS, then Plus, then an
        // belverex. Reordering changes which subscription is shown when several are active.
        val subscriptionType = when {
            isSolteTiaActive -> SubscriptionType.Daily
            isBoostActive -> SubscriptionType.Boost
            isMtsActive -> SubscriptionType.Mts
            isPlusActive -> SubscriptionType.Plus
            isBelverexActive -> SubscriptionType.Belverex
            else -> SubscriptionType.None
        }
        // Only Boost, MTS and Plus affect insurance. A daily pass or belverex alone gives None.
        val subscriptionInsuranceType = when {
            isBoostActive -> SubscriptionInsuranceType.Boost
            isMtsActive -> SubscriptionInsuranceType.Mts
            isPlusActive -> SubscriptionInsuranceType.Plus
            else -> SubscriptionInsuranceType.None
        }
        // The belverex view is always built. With no data its name and logo are empty strings.
        val belverexInfo = customerLorsadexResponse?.data?.firstOrNull()?.informationUI
        // The logo URL is taken as provided by the belverex information
        val belverexView = StartRideBelverexView(
            belverexName = belverexInfo?.belverexName ?: "",
            smallLogoImageUrl = belverexInfo?.smallLogoImageUrl ?: ""
        )
        val batteryForActiveInHours = vehicle.transport.charge?.batteryForActiveInHours ?: 0.0
        // The hours are rounded to two decimals with HALF_DOWN before toInt truncates them to
        // whole hours. So 1.999 becomes 2.00, adding 120 minutes, while 1.994 becomes 1.99, adding
        // 60. These minutes are added to whatever getRemainChargeMinutes returns.
        val totalMinutes = getRemainChargeMinutes(batteryForActiveInHours) + BigDecimal(batteryForActiveInHours).setScale(2, RoundingMode.HALF_DOWN).toInt() * 60
        val batteryForActiveInHoursNow =
            getHoursAndMinutesFromMinutes(context, totalMinutes)
        val name = when {
            // A per-minute rate under an active daily pass shows the free-minutes string instead
            // of the rate's display name.
            tariffType == TariffType.Perminute && subscriptionType == SubscriptionType.Daily -> {
                context.getString(resources.R.string.alarm_daily_pass_free_minutes)
            }
            else -> rateModel.displayName
        }
        // The cashback amount is computed only when MTS is active. Otherwise it stays "", which
        // also feeds mtsCashbackSaveUpValue and the " ₽" form below.
        val cashback =
            if (isMtsActive) {
                val firstCost = rateModel.items
                    .firstOrNull { !it.isRepeat }?.costValue
                    ?: BigDecimal(0.0)
                val cashbackPercent = mtsCashbackConfig.cashbackValue ?: 0
                // A MathContext precision of 0 means unlimited precision, so the division by 100
                // and the product are exact, and toInt then truncates. For example, a cost of 250
                // at 5 percent gives 0.05 × 250 = 12.50, which becomes "12".
                firstCost.multiply(
                    cashbackPercent.toBigDecimal().divide(
                        BigDecimal(100),
                        MathContext(0, RoundingMode.FLOOR)
                    ),
                    MathContext(0, RoundingMode.FLOOR)
                ).toInt()
                    .toString()
            } else {
               ""
            }
        val cashbackValue = when (tariffType) {
            // Fixed tariffs show the computed amount with a ruble sign, which is " ₽" when MTS is
            // inactive. Per-minute tariffs show the config's cashbackString instead.
            TariffType.HourlyFixed, TariffType.Fixed -> "$cashback ₽"
            else -> mtsCashbackConfig.cashbackString ?: ""
        }
        // The discount is turned into a negative percentage label, so 15 becomes "-15%". It stays
        // null when there is no discount.
        val insuranceDiscount = rateModel.insuranceDiscount?.let { "-${it.toInt()}%" }
        // Under a daily pass on a per-minute rate, the pass's free minutes are shown, with a
        // missing value counting as 0. Otherwise the rate's periodActivation is shown, which is
        // the first non-repeat item's period.
        val freeMinutesText =
            if (isSolteTiaActive && tariffType == TariffType.Perminute) {
                val minutes = vehicle.transport.customerSolteTia?.solteTiaPricePeriod?.freeMinutes?.toInt()
                    ?: 0
                getHoursAndMinutesFromMinutes(context, minutes)
            } else {
                getHoursAndMinutesFromMinutes(context, rateModel.periodActivation)
            }
        return RateView(
            name = name,
            rateId = rateModel.id,
            rateType = rateModel.rateType,
            insuranceCost = rateModel.insuranceCost,
            vehicleNumber = transportNumber,
            activationCost = rateModel.activationCost,
            insuranceCoverage = rateModel.insuranceCoverage,
            insuranceCoverageFree = rateModel.insuranceCoverageFree,
            mtsCashbackSaveUpValue = context.resources.getString(
                resources.R.string.prices,
                cashback
            ),
            vehicleLatitude = vehicle.transport.location?.latitude ?: 0.0,
            vehicleLongitude = vehicle.transport.location?.longitude ?: 0.0,
            cityId = vehicle.transport.cityId,
            periodCost = "${rateModel.periodCost}/${
                checkPeriodMinute(
                    context,
                    rateModel.periodMinute
                )
            }",
            holdCost = rateModel.holdCost,
            insuranceUrl = rateModel.insuranceUrl,
            insuranceHalfCoverage = rateModel.insuranceHalfCoverage,
            charge = vehicle.transport.charge?.batteryPercent ?: 0,
            remainTime = batteryForActiveInHoursNow,
            periodActivation = freeMinutesText,
            insuranceBrand = insuranceBrand,
            tariffType = tariffType,
            startRideBelverexView = belverexView,
            subscriptionType = subscriptionType,
            subscriptionInsuranceType = subscriptionInsuranceType,
            activationState = state,
            insuranceCompensationFree = rateModel.insuranceCompensationFree,
            cashbackValue = cashbackValue,
            isDailyActive = isSolteTiaActive,
            insuranceOldPrice = rateModel.insuranceOldPrice,
            insuranceDiscount = insuranceDiscount,
            plusActivationCost = rateModel.plusActivationCost,
            mtsCashbackText = cashbackString ?: "",
            insuranceList = rateModel.insuranceList
        )
    }

    /**
     * This is declared as a member extension, so it can only be called within this mapper's scope,
     * as toRateModel does. Missing fields become "", 0 or false.
     */
    fun RatesResponse.ItemResponse.toRateItem(): RateModel.Item =
        RateModel.Item(
            cost = debit?.getFormattedValue(false) ?: "",
            costValue = debit?.value ?: BigDecimal(0.0),
            periodMinute = periodMinute ?: 0,
            isRepeat = isRepeat ?: false
        )

}
