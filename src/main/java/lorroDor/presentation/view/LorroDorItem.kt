/*
 * Draws one package as a tappable rounded row: minutes, price per minute and an optional cashback
 * badge on the left, and the price on the right. One derived flag, withDiscount, picks between the
 * discounted and full values in both columns. A tap only sends PeriodSelected with this view;
 * whether the row is selected comes back in from the caller as isSelected.
 */
package lorroDor.presentation.view

import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.lorrodor.TariffPackagesEvent
import app.subscription4.SubscriptionTier
import modifier2.testId
import ru.altavan.app.R
import ru.altavan.base_tariffs.api.entity.TariffPackagesAvailableView

/**
 * One package of the buy sheet: its minutes, price and price a minute, framed by the selection
 * border; a package with a subscription discount shows the discounted price (the full one struck
 * through) while the subscription is added; a tap selects it.
 */
@Composable
fun LorroDorItem(
    modifier: Modifier,
    view: TariffPackagesAvailableView,
    isSelected: Boolean,
    onEvent: (TariffPackagesEvent) -> Unit,
    isJetApp: Boolean,
    availableSubscriptionType: SubscriptionTier?,
    isAddSubscriptionDiscountSwitchOn: Boolean,
) {
    // One shape serves both clip and border, so the tap ripple and the outline share the 16dp
    // corners.
    val shape = RoundedCornerShape(16.dp)
    // The discount shows only when all three conditions hold. For example, a discount-eligible
    // package with the switch on but a null tier still shows the full price.
    val withDiscount = view.isDiscountIncluded && availableSubscriptionType != null && isAddSubscriptionDiscountSwitchOn
    // The modifier order matters. clip comes before clickable, so the ripple stays inside the
    // corners, and padding comes after clickable, so the padding is part of the tap area. The
    // testId joins the pass id, for example LorroDorItem42. The border is drawn from a transition
    // on isSelected, handed to getBorderStroke.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .border(getBorderStroke(updateTransition(isSelected, "LorroDorItem")), shape)
            .clickable { onEvent(TariffPackagesEvent.PeriodSelected(view)) }
            .padding(16.dp)
            .testId("LorroDorItem${view.minutePassId}"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives this column the remaining width, so the price column keeps its natural
        // width at the end.
        Column(Modifier.weight(1f)) {
            Text(stringResource(R.string.lorro_dor_item_minutes, view.minutes), style = DesignSystem.typography.title)
            // The per-minute figure switches together with the main price, so both columns show
            // the same offer.
            Text(
                stringResource(R.string.lorro_dor_item_per_minute, if (withDiscount) view.discountPricePerMinute else view.pricePerMinute),
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.typography.caption,
            )
            // A blank or whitespace-only cashback value hides the badge.
            if (view.cashbackValue.isNotBlank()) {
                CashbackBadge(Modifier.padding(top = 4.dp), view.cashbackValue, isJetApp)
            }
        }
        Column(horizontalAlignment = Alignment.End) {
            // The struck-through full price below appears only in the discounted case, so the row
            // never shows two prices otherwise.
            Text(if (withDiscount) view.discountPrice else view.price, style = DesignSystem.typography.title)
            if (withDiscount) {
                Text(
                    view.price,
                    color = DesignSystem.colors.text.secondary,
                    style = DesignSystem.typography.caption,
                    textDecoration = TextDecoration.LineThrough,
                )
            }
        }
    }
}
