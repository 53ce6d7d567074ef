/*
 * Defines the closed set of actions the promotion landing can emit, from closing and opening links
 * to starting subscription or ride flows. Most subtypes override toString with a fixed label plus
 * their fields, and some labels differ from the class name. Because the class is sealed, an
 * exhaustive when over LandingAction must handle every subtype listed here.
 */
package ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing

import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument

internal sealed class LandingAction {
    /**
     * The logged label is "OnCloseClicked", not the object name, so searches of logged output need
     * the label.
     */
    data object CloseClicked : LandingAction() {
        override fun toString() = "OnCloseClicked"
    }

    data class ShowWebView(val link: String) : LandingAction() {
        override fun toString() = "ShowWebView(link=$link)"
    }

    /**
     * With no override, the generated data class toString applies, which prints the argument
     * through LorroDorArgument's own toString.
     */
    data class ShowLorroDorScreen(val argument: LorroDorArgument) : LandingAction()

    data object ShowCardSelectSheet : LandingAction() {
        override fun toString() = "ShowCardSelectSheet"
    }

    data class OpenSubscriptionProcess(
        val entryPoint: SubscriptionPromoLandingEntryPoint?,
        val periodType: DurationPeriod?
    ) : LandingAction() {
        /**
         * A null entryPoint or periodType prints as "null", for example
         * OpenSubscriptionProcessScreen(entryPoint=null, periodType=null).
         */
        override fun toString() =
            "OpenSubscriptionProcessScreen(entryPoint=$entryPoint, periodType=$periodType)"
    }

    data class ChangePeriodClicked(
        val landingEntryPoint: SubscriptionPromoLandingEntryPoint?,
        val selectedPeriodDuration: DurationPeriod?
    ) : LandingAction() {
        override fun toString() =
            "OnChangePeriodClicked(landingEntryPoint=$landingEntryPoint, selectedPeriodDuration=$selectedPeriodDuration)"
    }

    /**
     * isSolteTiaBought is nullable, so it has three states: true, false and null.
     */
    data class StartRide(
        val vehicleId: String,
        val tariffId: String,
        val isFromQr: Boolean,
        val isSolteTiaBought: Boolean?
    ) : LandingAction() {
        /**
         * A null isSolteTiaBought appears as "null" in this label, which distinguishes it from
         * true and false.
         */
        override fun toString() =
            "OnStartRide(vehicleId=$vehicleId, tariffId=$tariffId, isFromQr=$isFromQr, isSolteTiaBought=$isSolteTiaBought)"
    }

    data class OpenPolicy(val url: String) : LandingAction() {
        override fun toString() = "OpenPolicy(url=$url)"
    }
}
