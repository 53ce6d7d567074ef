/*
 * Opens the Plus subscription screens through fragment transactions on a FragmentManager the
 * caller supplies, using the settings' percentage value as the container id. The buy-confirm sheet
 * is added over the current content with no back-stack entry. The promotion landing replaces the
 * container's content and is pushed onto the back stack.
 */
package app.plus

import androidx.fragment.app.FragmentManager
import plussubscription.PlusSubscriptionRouter
import configuration.api.FlagrSettings
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.feature_subscription.plus.api.entity.PlusBuyConfirmSheetArgument
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.buy_confirm_sheet.PlusBuyConfirmBottomSheet
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.PlusPromotionContainerFragment

class PlusNavigatorImpl(
    private val configurationRepository: FlagrSettings
) : PlusSubscriptionRouter {
    override fun showBuyConfirmSheet(fragmentManager: FragmentManager, argument: PlusBuyConfirmSheetArgument) {
        val buyConfirmBottomSheet = PlusBuyConfirmBottomSheet.newInstance(
            argument = argument
        )
        // No addToBackStack here, so pressing Back does not reverse this add, and nothing in this
        // class removes the sheet.
        fragmentManager.beginTransaction()
            .add(configurationRepository.percentage, buyConfirmBottomSheet, null)
            .commit()
    }

    override fun showPromotionLanding(fragmentManager: FragmentManager, entryPoint: SubscriptionPromoLandingEntryPoint?, periodType: DurationPeriod?
    ) {
        val binding = PlusPromotionContainerFragment.newInstance(entryPoint, periodType)
        // Replace removes the fragments already in that container, and addToBackStack lets Back
        // bring them back.
        fragmentManager.beginTransaction()
            .replace(configurationRepository.percentage, binding, null)
            .addToBackStack(null)
            .commit()
    }
}
