/*
 * Builds the DetailCost shown for an active ride from a websocket activity and its rate response.
 * calculateDetailCost first resolves the tariff type from the rate type string and the minute-pass
 * data. It then derives a fixed-tariff flag that makes both the cost label and the remaining-bonus
 * figure use the first non-repeating rate item instead of the activation cost. Insurance is
 * counted only when the order opted in. The vehicle mapper, flag config and subscription check are
 * read on every call, and the subscription check suspends.
 */
package app.priralio

import datetime.TimeFormatter
import app.pricing.SubscriptionRepository2
import java.math.BigDecimal
import rentinfo.VehicleMapper
import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MinutePacketsConfig
import ru.altavan.data_ordering.api.entity.RatesResponse
import ru.altavan.feature_main_screen.active_ride.impl.domain.models.DetailCost

/**
 * Calculator for building [DetailCost] objects from rate and activity data.
 */
class DetailCostCalculator(
    private val vehicleMapper: VehicleMapper,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val subscriptionInteractor: SubscriptionRepository2,
) {

    /**
     * Format cost label based on tariff type and order data.
     */
    private fun formatRateLabel(
        activity: WebsocketActivity,
        rate: RatesResponse,
        isTariffFixed: Boolean
    ): String? {
        return if (isTariffFixed) {
            // For fixed tariffs the one-time charge is the first item whose isRepeat is false;
            // items with a null isRepeat do not match.
            val nonRepeatItem = rate.items?.firstOrNull { it.isRepeat == false }
            val costValue = nonRepeatItem?.debit?.value ?: ZERO
            // toInt drops the fraction, so 499.90 becomes 499.
            val integerCost = costValue.toInt()
            // The currency symbol is taken as the last character of the order's formatted
            // withdrawn-bonus amount.
            val currencySymbol = activity.order?.bonusWithdrawnMoney
                ?.getFormattedValue()
                ?.last()
            // Without that amount the label is null, while the non-fixed branch falls back to an
            // empty string.
            if (currencySymbol != null) "$integerCost $currencySymbol" else null
        } else {
            rate.activationCost?.getFormattedValue() ?: ""
        }
    }

    /**
     * Fetch activation cost considering subscription status.
     */
    private suspend fun fetchActivationCost(
        activity: WebsocketActivity,
        rate: RatesResponse
    ): String? {
        val hasActiveSubscription = subscriptionInteractor.hasActiveSubscription()
        // With an active subscription the activation is shown as free, keeping the currency symbol
        // from the order's bonus amount.
        return if (hasActiveSubscription) {
            val currencySymbol = activity.order
                ?.bonusWithdrawnMoney
                ?.getFormattedValue()
                ?.last()
            if (currencySymbol != null) "0 $currencySymbol" else null
        } else {
            rate.activationCost?.getFormattedValue()
        }
    }

    /**
     * Format remaining bonus amount.
     */
    private fun formatBonusLeft(
        activity: WebsocketActivity,
        ratesResponse: RatesResponse,
        isTariffFixed: Boolean,
        insuranceCost: BigDecimal,
    ): String {
        // Unlike the label helpers, this reads the activity's own withdrawn amount, not the
        // order's.
        val withdrawnBonusValue = activity.bonusWithdrawnMoney?.value
        // Mirrors the cost choice in formatRateLabel so the label and the remaining bonus agree.
        val repeatCostValue = if (isTariffFixed) {
            ratesResponse.items
                ?.firstOrNull { it.isRepeat == false }
                ?.debit
                ?.value ?: ZERO
        } else {
            ratesResponse.activationCost?.value ?: ZERO
        }
        // Remaining is the withdrawn amount minus insurance minus the chosen cost, truncated. For
        // example, 150.75 − 20 − 30 = 100.75 gives 100. A missing withdrawn amount gives 0.
        val remaining = withdrawnBonusValue
            ?.subtract(insuranceCost)
            ?.subtract(repeatCostValue)
            ?.toInt()
            ?: 0
        // Negative balances are shown as 0 rather than as a debt.
        val sanitized = if (remaining >= 0) remaining else 0
        val currencySymbol = activity.bonusWithdrawnMoney?.getFormattedValue()?.last()
        // Without a formatted amount only the number is returned.
        return if (currencySymbol != null) "$sanitized $currencySymbol" else "$sanitized"
    }

    /**
     * Determine if the activity has minute packages.
     */
    private fun hasMinutePackages(activity: WebsocketActivity): Boolean {
        // Null lists and null per-pass minutes both count as 0.
        val minutesSum = activity.minutePassInfos?.sumOf { it.totalFreeMinutes ?: 0 } ?: 0
        return minutesSum > 0
    }

    /**
     * Map raw rate type string to [TariffModel.TariffType].
     */
    private fun resolveTariffType(
        activity: WebsocketActivity,
        ratesResponse: RatesResponse
    ): TariffModel.TariffType {
        // Unknown or null rate types fall back to per-minute.
        return when (ratesResponse.rateType) {
            "Period" -> {
                // A "Period" rate becomes minute packages only when the passes carry at least one
                // free minute.
                if (hasMinutePackages(activity)) {
                    TariffModel.TariffType.MINUTE_PACKAGES
                } else {
                    TariffModel.TariffType.PERMINUTE
                }
            }
            "FixedHourly" -> TariffModel.TariffType.FIXED_HOURLY
            "Fixed" -> TariffModel.TariffType.FIXED
            else -> TariffModel.TariffType.PERMINUTE
        }
    }

    /**
     * Build [DetailCost] model from activity and rate.
     */
    suspend fun calculateDetailCost(
        activity: WebsocketActivity,
        rate: RatesResponse,
        time: String,
    ): DetailCost {
        val focusedVehicle = vehicleMapper.buildVehicle(activity)
        // A null flag value counts as off.
        val isAutomaticPurchaseEnabled =
            flagrConfigRepository.getFlagrConfig(MinutePacketsConfig::class.java).isAdditionalPurchaseOn == true
        val tariffType = resolveTariffType(activity, rate)
        // Both fixed variants share the one-time-cost handling in the helpers.
        val isFixedTariff = tariffType == TariffModel.TariffType.FIXED || tariffType == TariffModel.TariffType.FIXED_HOURLY
        // When the order did not request insurance, the insurance text is null and nothing is
        // subtracted from the bonus.
        val selectedInsurance = if (activity.order?.withInsurance == true) rate.insuranceCost else null
        val selectedInsuranceCost = selectedInsurance?.getFormattedValue()

        // Arguments are positional, so their order must match the DetailCost constructor.
        return DetailCost(
            activity.activityId,
            formatRateLabel(activity, rate, isFixedTariff),
            formatBonusLeft(activity, rate, isFixedTariff, selectedInsurance?.value ?: ZERO),
            selectedInsuranceCost,
            rate.displayName ?: "",
            tariffType,
            TimeFormatter.format(time).toString(),
            activity.bonusWithdrawnMoney?.getFormattedValue() ?: "",
            activity.solteTia?.freeMinutes,
            isAutomaticPurchaseEnabled,
            activity.minutePassInfos?.sumOf { it.totalFreeMinutes ?: 0 },
            rate.debit?.getFormattedValue(),
            fetchActivationCost(activity, rate),
            rate.periodMinute,
            focusedVehicle.transport.cityId,
            activity.order?.id ?: "",
            focusedVehicle.transport.vendorId,
        )
    }

    private companion object {
        /**
         * Fallback for missing amounts in the cost arithmetic.
         */
        private val ZERO = BigDecimal(0.0)
    }
}
