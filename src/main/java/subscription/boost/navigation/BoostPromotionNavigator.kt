/*
 * Declares the navigation calls for the boost promotion flow. Each call takes the FragmentManager
 * to show its screen on. The entry-point calls accept a nullable landing entry point and period.
 * showBoostDialogAndWait suspends its caller.
 */
package subscription.boost.navigation

import androidx.fragment.app.FragmentManager
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.feature_subscription.boost.api.entity.SymeLixArgument
import ru.altavan.feature_subscription.boost.api.entity.CounterOfferArgument

interface BoostPromotionNavigator {

    fun showBoostIntro(fragmentManager: FragmentManager)

    fun showBoostSuccess(fragmentManager: FragmentManager)

    fun showPromoDetails(fragmentManager: FragmentManager)

    /**
     * periodType defaults to null, so callers may pass only the entry point.
     * showBoostPromotionFromEntry takes the same values but requires periodType explicitly.
     */
    fun showBoostPromotionScreen(
        fragmentManager: FragmentManager,
        entryPoint: SubscriptionPromoLandingEntryPoint?,
        periodType: DurationPeriod? = null,
    )

    fun showSymeLix(
        fragmentManager: FragmentManager,
        symeLixArgument: SymeLixArgument
    )

    /**
     * Needs the SymeLix argument as well as the counter-offer argument.
     */
    fun showCounterOffer(
        fragmentManager: FragmentManager,
        counterOfferArgument: CounterOfferArgument,
        symeLixArgument: SymeLixArgument,
    )

    /**
     * Being suspend, it can only be called from a coroutine or another suspend function.
     */
    suspend fun showBoostDialogAndWait(fragmentManager: FragmentManager)


    fun showBoostPromotionFromEntry(
        fragmentManager: FragmentManager,
        entryPoint: SubscriptionPromoLandingEntryPoint?,
        periodType: DurationPeriod?
    )

    fun showBoostArgumentScreen(
        fragmentManager: FragmentManager,
        argument: SymeLixArgument
    )

    /**
     * A named companion with no members, so extensions can be declared on BoostNavigatorCompanion.
     */
    companion object BoostNavigatorCompanion

}
