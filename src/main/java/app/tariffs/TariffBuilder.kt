/*
 * Turns rate, daily-pass, subscription and lorsadex responses into the TariffModel items the
 * tariff screen shows. buildTariffList is the main path: for each rate it takes a starting type,
 * computes cashback from that type, reassigns the type through a fixed chain of promotions, and
 * then formats the price text for the final type. The other public builders each make a single
 * card for subscriptions, booking or minute packages. Feature flags come from
 * FlagrConfigRepository on each call, and every display string is read from the injected Context
 * resources.
 */
package app.tariffs

import android.content.Context
import api.entity.response.LorroDorAvailableResponse
import app.auth2.AuthRepository
import app.datetime.FeatureFlags
import app.resources2.ResourceIds
import app.subscription4.SubscriptionTier
import app.tariff.formatMinutes
import app.tariff.toCustomerView
import app.tariff.toVehicleView
import cashback.CashbackCalculator
import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.SolteTiaConfig
import ru.altavan.core_flagr.api.entity.MtsCashbackConfig
import ru.altavan.data_lorsadex.api.entity.response.CustomerLorsadexResponse
import ru.altavan.data_daily_pass.api.entity.response.MyDailyPassesResponse
import ru.altavan.data_subscription.api.entity.response.AvailableSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import ru.altavan.data_transport.api.entity.RatesResponse
import ru.altavan.data_transport.api.entity.VehicleResponse
import tariffs.toTariffType

/**
 * Holds no mutable state, so the builders can be called in any order; each call returns fresh
 * models.
 */
class TariffBuilder(
    private val flagrConfigRepository: FlagrConfigRepository,
    private val endpointResolver: AuthRepository,
    private val cashbackInteractor: CashbackCalculator,
    private val context: Context,
) {
    private fun getCashbackText(
        mtsCashbackConfig: MtsCashbackConfig,
        rate: RatesResponse,
    ): String {
        // Only the first item with isRepeat == false counts. Its debit value is truncated by toInt
        // before the percentage is applied.
        val normalRates = rate.items?.firstOrNull { it.isRepeat == false }?.debit?.value?.toInt()

        // Integer arithmetic, e.g. debit 150.7 becomes 150, and a cashbackValue of 10 gives
        // 150*10/100 = 15, so "15". With no such item, the config's cashbackString is used, or ""
        // if that is null.
        return normalRates?.let {
            val cashbackValue = mtsCashbackConfig.cashbackValue ?: 0
            (it * cashbackValue / 100).toString()
        } ?: (mtsCashbackConfig.cashbackString ?: "")
    }

    private fun formatRatePrice(
        rate: RatesResponse,
        tariffType: TariffModel.TariffType,
        mySubscription: UserSubscriptionsResponse.Subscription?,
        isBelverexActive: Boolean,
        context: Context,
    ): String {
        // Shared "debit/period" fragment, such as the formatted debit followed by formatMinutes of
        // periodMinute. It is the base text for most tariff types.
        val unlockAndInlockPrice =
            "${rate.debit?.getFormattedValue(false)}/${formatMinutes(
                context,
                rate.periodMinute,
            )}"
        val unlockPrice = rate.activationCost
        val fixedPrice = rate.debit?.getFormattedValue(false)
        // Takes the last character of the formatted debit as the currency sign, for use by the
        // FAKE branches.
        val currencySign = fixedPrice?.lastOrNull()?.toString()

        // The activation cost is hidden when a subscription or belverex is active. It is also
        // hidden when its value truncates to 0, so 0.4 hides it too.
        val unlockText =
            if (isSubscriptionActive(mySubscription) || isBelverexActive) {
                null
            } else {
                if (unlockPrice?.value?.toInt() == 0) null else unlockPrice?.getFormattedValue(false)
            }
        // Exhaustive over TariffType, so adding a new type forces a decision here.
        return when (tariffType) {
            TariffModel.TariffType.PERMINUTE,
            TariffModel.TariffType.DAILY_PASS,
            TariffModel.TariffType.SUBSCRIPTION,
            -> {
                if (unlockText.isNullOrBlank()) {
                    unlockAndInlockPrice
                } else {
                    "$unlockText + $unlockAndInlockPrice"
                }
            }

            TariffModel.TariffType.FIXED,
            TariffModel.TariffType.FIXED_HOURLY,
            -> rate.debit?.getFormattedValue(false) ?: ""

            TariffModel.TariffType.BELVEREX -> unlockAndInlockPrice

            // Subscription placeholders show a zero price before the real rate, as "0 <sign> +
            // debit/period".
            TariffModel.TariffType.FAKE,
            TariffModel.TariffType.FAKE_MTS,
            TariffModel.TariffType.FAKE_BOOST,
            -> {
                "0 ${if (currencySign.isNullOrBlank()) "" else currencySign} + $unlockAndInlockPrice"
            }

            // These types get their price text elsewhere, so they show nothing here.
            TariffModel.TariffType.DAILY_PASS_PROMOTING,
            TariffModel.TariffType.BOOKING,
            TariffModel.TariffType.MINUTE_PACKAGES,
            TariffModel.TariffType.MY_MINUTE_PACKAGES,
            -> ""
        }
    }

    /**
     * Returns null unless a vehicle daily pass exists and the SolteTia flag is on. It reads the
     * flag itself even though buildTariffList has already checked it.
     */
    private suspend fun buildSolteTiaTariff(
        solteTia: VehicleResponse.VehicleSolteTia?,
    ): TariffModel? {
        val flagrSolteTiaConfig = flagrConfigRepository.getFlagrConfig(SolteTiaConfig::class.java)

        return if (solteTia != null && (flagrSolteTiaConfig.featureEnabled == true)) {
            val type = TariffModel.TariffType.DAILY_PASS_PROMOTING
            val solteTiaView = solteTia.toVehicleView()
            TariffModel(
                rateId = null,
                name = solteTiaView.text,
                priceInfo = solteTia.toString(),
                tariffType = type,
                vehicleSolteTiaView = solteTiaView,
                customerSolteTiaView = null,
                subscriptionType = null,
            )
        } else {
            null
        }
    }

    /**
     * A null subscription counts as inactive. Otherwise the result follows isStatusActive.
     */
    private fun isSubscriptionActive(mySubscription: UserSubscriptionsResponse.Subscription?): Boolean {
        mySubscription?.let {
            return it.isStatusActive
        } ?: return false
    }

    private suspend fun isSolteTiaEnabled(): Boolean {
        val solteTiaConfig = flagrConfigRepository.getFlagrConfig(SolteTiaConfig::class.java)
        return (solteTiaConfig.featureEnabled == true)
    }

    /**
     * Maps each SubscriptionTier to its FAKE_* type, so formatRatePrice later renders a zero-price
     * line for these cards. priceInfo is empty when rates is null.
     */
    suspend fun buildSubscriptionTariff(
        rates: RatesResponse?,
        subscriptionBadge: AvailableSubscriptionsResponse.Subscription.SubscriptionBadge?,
        subscriptionType: SubscriptionTier,
    ): TariffModel {
        val tariffType =
            when (subscriptionType) {
                SubscriptionTier.PLUS -> TariffModel.TariffType.FAKE
                SubscriptionTier.MTS_PRIME -> TariffModel.TariffType.FAKE_MTS
                SubscriptionTier.BOOST -> TariffModel.TariffType.FAKE_BOOST
            }

        return TariffModel(
            rateId = rates?.id,
            name = context.resources.getString(ResourceIds.subscriptionTitle),
            priceInfo =
                rates?.let {
                    "${it.debit?.getFormattedValue(false)}/${formatMinutes(
                        context,
                        it.periodMinute,
                    )}"
                } ?: "",
            tariffType = tariffType,
            vehicleSolteTiaView = null,
            customerSolteTiaView = null,
            subscriptionType = null,
            subscriptionBadge =
                subscriptionBadge?.let {
                    TariffModel.ExternalBadge(
                        colorBackground = it.colorBackground,
                        logoImageUrl = "${endpointResolver.getRefreshToken()}${it.logoImageUrl}",
                        title = it.title,
                    )
                },
        )
    }

    /**
     * The title depends on whether a booking exists. The subtitle is always the same resource.
     */
    fun buildBookingTariff(isBooking: Boolean): TariffModel {
        val type = TariffModel.TariffType.BOOKING
        val badgeTitle =
            if (isBooking) {
                context.resources.getString(ResourceIds.bookingTitle)
            } else {
                context.resources.getString(ResourceIds.bookingTitleDefault)
            }
        val priceText =
            context.resources.getString(ResourceIds.bookingSubtitle)

        return TariffModel(
            rateId = null,
            name = badgeTitle,
            priceInfo = priceText,
            tariffType = type,
            vehicleSolteTiaView = null,
            customerSolteTiaView = null,
            subscriptionType = null,
        )
    }

    /**
     * Returns one model per rate in input order. A daily-pass promo card may follow at the end, so
     * the list can hold only the promo or be empty when rates is null.
     */
    suspend fun buildTariffList(
        rates: List<RatesResponse>?,
        vehicleSolteTia: VehicleResponse.VehicleSolteTia?,
        customerSolteTia: VehicleResponse.CustomerSolteTia?,
        mySolteTia: MyDailyPassesResponse.SolteTia?,
        isSolteTiaBought: Boolean,
        mySubscription: UserSubscriptionsResponse.Subscription?,
        lorsadexResponse: CustomerLorsadexResponse?,
        availableSubscriptionBadge: AvailableSubscriptionsResponse.Subscription.SubscriptionBadge?,
    ): ArrayList<TariffModel> {
        val tariffList = ArrayList<TariffModel>()
        val isExtraSolteTiaAvailable = mySolteTia != null
        val isFreeSolteTiaAvailable = customerSolteTia != null
        val mySubscriptionType = mySubscription?.code
        // Flags are fetched once per call and reused for every rate.
        val mtsCashbackConfig = flagrConfigRepository.getFlagrConfig(MtsCashbackConfig::class.java)
        val isSolteTiaEnabled = isSolteTiaEnabled()

        rates?.forEach { rate ->

            val hasLorsadex = lorsadexResponse?.data.isNullOrEmpty().not()
            val belverexBadge = lorsadexResponse
                ?.data
                ?.firstNotNullOfOrNull { it.informationUI?.belverexBadge }

            val externalBelverexBadge =
                belverexBadge?.let {
                    TariffModel.ExternalBadge(
                        colorBackground = it.colorBackground,
                        logoImageUrl = "${endpointResolver.getRefreshToken()}${it.logoImageUrl}",
                        title = it.title,
                    )
                }

            val externalSubscriptionBadge =
                availableSubscriptionBadge?.let {
                    TariffModel.ExternalBadge(
                        colorBackground = it.colorBackground,
                        logoImageUrl = "${endpointResolver.getRefreshToken()}${it.logoImageUrl}",
                        title = it.title,
                    )
                }

            // Начальное значение типа тарифа, далее происходит замена по описанной логике
            var tariffType = rate.toTariffType()

            // Cashback is chosen from the type before the reassignments below. A PERMINUTE rate
            // keeps the per-minute label even if it later becomes BELVEREX, SUBSCRIPTION or
            // DAILY_PASS.
            val cashback = when (tariffType) {
                TariffModel.TariffType.PERMINUTE ->
                    cashbackInteractor.getCashbackLabel()

                TariffModel.TariffType.FIXED,
                TariffModel.TariffType.FIXED_HOURLY,
                ->
                    cashbackInteractor.calculateCashback(
                        rate.items
                            ?.firstOrNull { it.isRepeat == false }
                            ?.debit
                            ?.value,
                    )

                else -> null
            } ?: ""

            // основное меняем на абонемент
            if (tariffType == TariffModel.TariffType.PERMINUTE &&
                hasLorsadex
            ) {
                // The three checks must run in this order because each one reads the result of the
                // one before. For example, a PERMINUTE rate with lorsadex data, an active
                // subscription, and a bought, enabled daily pass goes PERMINUTE → BELVEREX →
                // SUBSCRIPTION → DAILY_PASS.
                tariffType = TariffModel.TariffType.BELVEREX
            }

            // основное или абонемент меняем на подписку
            if ((
                    tariffType == TariffModel.TariffType.PERMINUTE ||
                        tariffType == TariffModel.TariffType.BELVEREX
                ) &&
                isSubscriptionActive(mySubscription)
            ) {
                // BELVEREX can only reach DAILY_PASS by passing through this step first. Without
                // an active subscription it stays BELVEREX.
                tariffType = TariffModel.TariffType.SUBSCRIPTION
            }

            // поминутку или подписку меняем на суточный
            if (
                (
                    tariffType == TariffModel.TariffType.PERMINUTE ||
                        tariffType ==
                        TariffModel.TariffType.SUBSCRIPTION
                ) &&
                ((isFreeSolteTiaAvailable || isSolteTiaBought) && isSolteTiaEnabled)
            ) {
                // Needs the SolteTia flag plus either a free pass for the customer or a bought
                // pass.
                tariffType = TariffModel.TariffType.DAILY_PASS
            }

            // hasLorsadex is passed as isBelverexActive even when the final type is not BELVEREX.
            // So the activation cost is dropped whenever lorsadex data exists.
            val priceText =
                formatRatePrice(
                    rate = rate,
                    tariffType = tariffType,
                    mySubscription = mySubscription,
                    isBelverexActive = hasLorsadex,
                    context = context,
                )

            // Every item carries the same subscription code, daily-pass views and MTS cashback
            // flag. Only the price, type, cashback and badges vary by rate.
            tariffList.add(
                TariffModel(
                    rateId = rate.id,
                    name = rate.displayName ?: "",
                    priceInfo = priceText,
                    tariffType = tariffType,
                    vehicleSolteTiaView = vehicleSolteTia?.toVehicleView(),
                    customerSolteTiaView = customerSolteTia?.toCustomerView(),
                    subscriptionType = mySubscriptionType,
                    isMtsCashbackEnabled = mtsCashbackConfig?.featureEnabled ?: false,
                    mtsCashbackValue = getCashbackText(mtsCashbackConfig, rate),
                    cashbackValue = cashback,
                    belverexBadge = externalBelverexBadge,
                    subscriptionBadge = if (tariffType == TariffModel.TariffType.SUBSCRIPTION) externalSubscriptionBadge else null,
                ),
            )
        }

        // The promo card is skipped when the user already has a daily pass of their own. It is
        // also skipped when buildSolteTiaTariff returns null because no vehicle pass exists.
        if (isSolteTiaEnabled && !isExtraSolteTiaAvailable) {
            buildSolteTiaTariff(
                solteTia = vehicleSolteTia,
            )?.let {
                tariffList.add(it)
            }
        }

        return tariffList
    }

    /**
     * The caller supplies the price, discount and cashback strings already formatted. The model
     * has no rateId and MTS cashback is switched off.
     */
    fun buildMinutePackagesTariff(
        pricePerMinute: String,
        discountString: String,
        cashbackString: String,
    ): TariffModel {
        return TariffModel(
            rateId = null,
            name = context.resources.getString(ResourceIds.minutePackagesTitle),
            priceInfo = context.resources.getString(ResourceIds.minutePackagesSubtitle, pricePerMinute),
            tariffType = TariffModel.TariffType.MINUTE_PACKAGES,
            vehicleSolteTiaView = null,
            customerSolteTiaView = null,
            subscriptionType = null,
            isMtsCashbackEnabled = false,
            cashbackValue = cashbackString,
            minutePackagesDiscountValue = discountString,
        )
    }

    fun buildMyMinutePackagesTariff(
        pricePerMinute: String,
        rates: List<RatesResponse>?,
        isFree: Boolean,
        tariffPackagesEntries: List<LorroDorAvailableResponse.TariffPackages>?,
    ): TariffModel {
        // Picks the first rate whose starting type is PERMINUTE, before any of buildTariffList's
        // reassignments. rateId is null if there is none.
        val perMinuteRateId = rates?.firstNotNullOfOrNull { rate ->
            rate.takeIf { it.toTariffType() == TariffModel.TariffType.PERMINUTE }
        }?.id

        // Purchase is marked available only when at least one tariff package entry exists. isFree
        // is passed through as isMideMexActive.
        return TariffModel(
            rateId = perMinuteRateId,
            name = context.resources.getString(ResourceIds.myMinutePackagesTitle),
            priceInfo = context.resources.getString(ResourceIds.myMinutePackagesSubtitle, pricePerMinute),
            tariffType = TariffModel.TariffType.MY_MINUTE_PACKAGES,
            vehicleSolteTiaView = null,
            customerSolteTiaView = null,
            subscriptionType = null,
            isMtsCashbackEnabled = false,
            isMideMexActive = isFree,
            isLorroDorPurchaseAvailable = tariffPackagesEntries.isNullOrEmpty().not()
        )
    }
}
