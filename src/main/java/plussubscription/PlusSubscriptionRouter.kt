package plussubscription

import androidx.fragment.app.FragmentManager
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.feature_subscription.plus.api.entity.PlusBuyConfirmSheetArgument

/**
 * Opens the Plus subscription screens: the promotion landing and the buy confirmation sheet.
 * Implemented by app.plus.PlusNavigatorImpl.
 */
interface PlusSubscriptionRouter {

    fun showBuyConfirmSheet(fragmentManager: FragmentManager, argument: PlusBuyConfirmSheetArgument)

    /** Without a period the landing picks its default one. */
    fun showPromotionLanding(
        fragmentManager: FragmentManager,
        entryPoint: SubscriptionPromoLandingEntryPoint?,
        periodType: DurationPeriod? = null,
    )
}
