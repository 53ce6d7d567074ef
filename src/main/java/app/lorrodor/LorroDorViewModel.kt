package app.lorrodor

import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorEntryPoint

internal class LorroDorViewModel(
    private val lorroDorArgument: LorroDorArgument,
    private val analyticsLogger: AnalyticsLogger,

    ) : BaseViewModel<TariffPackagesEvent, TariffPackagesEffect, LorroDorState>(LorroDorState()) {

    /**
     * A null package is ignored. Without a default card or a selected APS, the card picker opens
     * first and the purchase stops.
     */
    private suspend fun buyLorroDor(lorroDor: PackageProductCardViewData?) {
        lorroDor ?: return

        val state = currentState
        val packageKind = lorroDor.packageKind

        if (state.defaultCard is CardViewData.NoCardViewData && state.selectedAps == null) {
            // The sheet gets a Brazil flag only for country code "br".
            sendAction(CardSelectSheetOpened(isBrazil = state.countryCode == "br"))
            return
        }

        // The offer opens from the live state's selected package and needs a minutePassId.
        // Otherwise nothing happens and the step is unchanged.
        if (callIsUltraDiscountAvailable()) {
            currentState.selectedPackage?.minutePassId?.let {
                sendAction(VelvaZoOpened(it))
            }
        } else {
            updateState { it.copy(step = LorroDorStep.PURCHASE, packageKind = packageKind) }
            when (packageKind) {
                PackageKind.MinutesPackage -> buyPackage()
                PackageKind.PackageAndSubscriptionBundle -> {
                    // Read from the snapshot taken before the suspending check. An existing
                    // subscription means only the minutes are bought.
                    val userHasSubscription = state.userSubscriptionType != null
                    if (userHasSubscription) {
                        buyPackage()
                    } else {
                        checkAndBuyLorroDor()
                    }
                }
            }
        }
    }

    private suspend fun sendAnalyticsEvent(
        event: String,
        numberOfMinutes: Int = 0,
    ) {
        // Unknown events are logged with empty params. numberOfMinutes is sent only on a
        // successful purchase.
        val logParams = when (event) {
            "minute_packs_selection_screen_view" -> {
                mapOf(
                    "source_for_minute_packs_screen" to when (lorroDorArgument.entryPoint) {
                        LorroDorEntryPoint.START_RIDE -> "tariff"
                        LorroDorEntryPoint.ACTIVE_RIDE -> "ride_card"
                        LorroDorEntryPoint.TRANSPORT_SHEET -> "transport_card"
                        LorroDorEntryPoint.DETAIL_ACTIVE_RIDE -> "ride_cost_screen"
                    }
                )
            }

            "minute_packs_selection_tap_buy" -> emptyMap()

            "minute_packs_purchased_success" -> {
                mapOf("number_of_minutes" to numberOfMinutes)
            }

            else -> emptyMap()
        }

        analyticsLogger.log(event, logParams)
    }
}
