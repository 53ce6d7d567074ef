/*
 * Defines one-off actions the boost promotion view model asks the UI to perform, such as closing,
 * opening the card picker, starting the subscription flow, starting a ride or showing a web page.
 */
package ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing

import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument

sealed class ContainerEffect {

    data object OnCloseClicked : ContainerEffect()
    data object ShowCardSelectSheet : ContainerEffect()

    /**
     * Both values are nullable, so the subscription flow may be opened without an entry point or a
     * period.
     */
    data class OpenSubscriptionProcessScreen(
        val entryPoint: SubscriptionPromoLandingEntryPoint?,
        val periodType: DurationPeriod?,
    ) : ContainerEffect()

    data class ShowLorroDorScreen(
        val argument: LorroDorArgument,
    ) : ContainerEffect()

    /**
     * Because isSolteTiaBought is nullable, null is a third state next to true and false.
     */
    data class OnStartRide(
        val vehicleId: String,
        val tariffId: String,
        val isFromQr: Boolean,
        val isSolteTiaBought: Boolean?,
    ) : ContainerEffect()

    data class OnShowWebViewClicked(val link: String) : ContainerEffect()
}
