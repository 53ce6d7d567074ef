/*
 * Draws the payment section for an expired subscription of this kind: the current card row, an
 * expired-status message, and two full-width buttons, one to retry payment and one to bind a new
 * card. Both actions go straight to the caller's callbacks, and the composable has no state. Its
 * items are emitted without a container of their own, so they lay out in whatever Column or other
 * layout the caller wraps around this call.
 */
package subscription.management.extension_component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import ui.compose.SelectedCardItem
import components.defaultButton
import modifier2.testId
import resources.R
import ru.altavan.base_cards.CardViewData

@Composable
fun ExpiredPlusPaymentContent(
    cardText: String,
    defaultCardView: CardViewData,
    onRetryClickListener: () -> Unit,
    onBindCardClick: () -> Unit
) {
    SelectedCardItem(
        Modifier.fillMaxWidth(),
        cardText,
        defaultCardView.cardIconResId,
        defaultCardView.isNeedToRelinkCard
    )
    Spacer(Modifier.height(16.dp))
    val style = DesignSystem.typography.title1
    val color = colorResource(R.color.expired_plus_text)
    Text(
        text = stringResource(R.string.account_text_2),
        modifier = Modifier.testId("SubscriptionManagementExpiredPlusText"),
        color = color,
        style = style
    )
    Spacer(Modifier.height(24.dp))
    // This retry button keeps defaultButton's default colours. The button below overrides them
    // with the secondary background and text colour resources and sits 8dp lower.
    defaultButton(
        Modifier
            .fillMaxWidth()
            .testId("SubscriptionManagementRetryPaymentButton"),
        text = stringResource(R.string.tariff_item_bind_button_text),
        onClickListener = onRetryClickListener
    )
    defaultButton(
        Modifier
            .padding(top = 8.dp)
            .fillMaxWidth()
            .testId("SubscriptionManagementChangePaymentButton"),
        text = stringResource(R.string.bind_new_payment_card_text),
        onClickListener = onBindCardClick,
        backgroundColor = R.color.secondary_button_background,
        textColor = R.color.secondary_button_text
    )
}
