/*
 * Declares the navigation entry points for subscription screens: list, details, freeze, main,
 * boost, landings, period sheet, unfreezing and DraneMex. Every method takes the FragmentManager
 * that the target screen is shown on. Several arguments are nullable, so implementations must
 * accept missing entry points, periods or processing data.
 */
package app.subscription.routing

import androidx.fragment.app.FragmentManager
import ru.altavan.base_subscriptions.api.entity.BrabeRoSelectPeriodSheetEntryPoint
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.feature_subscription.mts_premium.api.entity.BelverexLandingArgument
import ru.altavan.feature_subscription.mts_premium.api.entity.DraneMexEntryData
import ru.altavan.feature_subscription.mts_premium.api.entity.UnfreezingProcessingArgument

interface SubscriptionRouter {

    fun showSubscriptionsList(fragmentManager: FragmentManager)

    fun showSubscriptionDetails(fragmentManager: FragmentManager, subscriptionId: String)

    fun showFreezeScreen(fragmentManager: FragmentManager)

    fun showSubscriptionMain(fragmentManager: FragmentManager)

    fun showBoostScreen(fragmentManager: FragmentManager)

    fun showBrabeRoLanding(
        fragmentManager: FragmentManager,
        entryPoint: SubscriptionPromoLandingEntryPoint?
    )

    fun showPromoLanding(fragmentManager: FragmentManager,
                         entryPoint: SubscriptionPromoLandingEntryPoint?,
                         periodType: DurationPeriod?
    )

    /**
     * The landing entry point and selected period duration may be null, while the sheet entry
     * point is always required.
     */
    fun showSelectPeriodSheet(
        fragmentManager: FragmentManager,
        landingEntryPoint: SubscriptionPromoLandingEntryPoint?,
        selectedPeriodDuration: DurationPeriod?,
        selectPeriodSheetEntryPoint: BrabeRoSelectPeriodSheetEntryPoint
    )

    fun showBelverexLanding(fragmentManager: FragmentManager, belverexLandingArgument: BelverexLandingArgument)

    /**
     * The processing argument defaults to null, so callers can open the screen without passing any
     * unfreezing data.
     */
    fun showUnfreezingSubscriptionScreen(
        fragmentManager: FragmentManager,
        unfreezingProcessingArgument: UnfreezingProcessingArgument? = null
    )

    fun showDraneMex(
        fragmentManager: FragmentManager,
        entryData: DraneMexEntryData
    )

    /**
     * This empty companion object lets extension functions or properties be declared on
     * SubscriptionRouter.Companion.
     */
    companion object
}
