/*
 * Stacks the promotion banner and its optional caption in a column, drawing them only when the
 * promotion state is visible and carries data.
 */
package app.promotion.banner

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.mainscreen.event.BannersState
import app.mainscreen.event.MainScreenEvent

@Composable
fun PromotionBannerView(
    modifier: Modifier = Modifier,
    state: BannersState,
    onEvent: (MainScreenEvent) -> Unit,
) {
    val promotionState = state.promotionState
    if (promotionState.isVisible) {
        // With null promotionData nothing is drawn, even when isVisible is true.
        val promotionData = promotionState.promotionData ?: return
        // Both flags must be true; for example isTextShown true with isPromotionTextVisible false
        // hides the caption through its exit animation.
        val promoText = promotionData.isTextShown && state.isPromotionTextVisible
        Column(
            modifier = modifier,
        ) {
            // showIcon is taken from isFrozen.
            PromotionView(
                modifier = Modifier,
                subscriptionTier = promotionData.promoSubscriptionType,
                showIcon = promotionData.isFrozen,
                cashbackBalance = promotionData.cashbackBalance,
                onEvent = onEvent
            )
            PromotionTextView(
                promoText = promotionData.promoText,
                isVisible = promoText,
                onEvent = onEvent,
            )
        }
    }
}
