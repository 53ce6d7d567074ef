/*
 * Lays out subscription period cards in one horizontal row. Each card is drawn by the injected
 * dialogs component, with text taken from the period and a trial price formatted by the price
 * formatter. First the code decides whether all cards fit the screen width: if so they share it
 * and scrolling is off, otherwise they keep the base width and the row scrolls. A launched effect
 * then scrolls the selected card toward the viewport centre. The caller owns the selection and
 * learns of clicks through onSelect.
 */
package boost.promotion.view

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.pricing.PriceFormatter
import app.pricing.SubscriptionDialogs
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import kotlin.math.roundToInt

@Composable
internal fun PeriodsView(
    periods: List<SubscriptionPeriodView>,
    selectedPeriod: SubscriptionPeriodView?,
    subscriptionUiMapper: PriceFormatter,
    subscriptionsComponents: SubscriptionDialogs,
    onSelect: (SubscriptionPeriodView) -> Unit,
) {
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp

    val itemWidthBase = DesignSystem.dimens.periodList.itemWidth
    val spaceBetween = DesignSystem.dimens.periodList.itemSpacing
    val edgePadding = DesignSystem.dimens.periodList.screenPadding

    // Width left for cards after one screen padding and the gaps between them; with an empty list
    // the gap count is -1, so one spacing is added back instead of subtracted.
    val available = screenWidth - edgePadding - spaceBetween * (periods.size - 1)
    // Example: a 360dp screen, 32dp padding, 8dp spacing and three periods give 360 - 32 - 16 =
    // 312dp; with a 100dp base width, 312 / 100 truncates to 3, so all three fit and each card
    // becomes 104dp.
    val fitsOnScreen = periods.size <= (available / itemWidthBase).toInt()

    // When all items fit, they share the available width evenly
    val itemWidth = if (fitsOnScreen && periods.isNotEmpty()) available / periods.size else itemWidthBase

    val scrollState = rememberScrollState()
    val density = LocalDensity.current
    // Changing any key restarts the effect and cancels a scroll still in progress; it exits early
    // when the row cannot scroll, nothing is selected, or indexOf finds no equal period.
    LaunchedEffect(selectedPeriod, periods.size, fitsOnScreen) {
        if (fitsOnScreen) return@LaunchedEffect
        val selected = selectedPeriod ?: return@LaunchedEffect
        val index = periods.indexOf(selected)
        if (index < 0) return@LaunchedEffect

        // ScrollState works in pixels, so every dp measure is converted with the current density
        // first.
        val itemWidthPx = with(density) { itemWidth.toPx() }
        val spacingPx = with(density) { spaceBetween.toPx() }
        val edgePaddingPx = with(density) { DesignSystem.dimens.periodList.edgePadding.toPx() }
        val viewportWidthPx = with(density) { screenWidth.toPx() }

        // Scroll so that the selected item ends up centered in the viewport
        val itemLeftPx = edgePaddingPx + index * (itemWidthPx + spacingPx)
        // Example: 16px edge padding, 200px cards, 20px gaps, index 3 and a 1080px viewport give a
        // left edge of 16 + 3 × 220 = 676 and a centring offset of 540 - 100 = 440, so the target
        // is 236; targets for early items that would be negative become 0.
        val targetScroll = (itemLeftPx - ((viewportWidthPx / 2f) - (itemWidthPx / 2f))).roundToInt().coerceAtLeast(0)

        // Wait until the row has been measured and is scrollable
        snapshotFlow { scrollState.maxValue }.filter { it > 0 }.first()
        // Capping at maxValue stops cards near the end from asking for more scroll than the row
        // has.
        scrollState.animateScrollTo(targetScroll.coerceAtMost(scrollState.maxValue))
    }

    // IntrinsicSize.Max sizes the row to its tallest child; scrolling is turned off when the cards
    // are stretched to fit.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Max)
            .horizontalScroll(scrollState, enabled = !fitsOnScreen)
            .fillMaxWidth()
    ) {
        periods.forEachIndexed { index, period ->
            val trialPriceText = subscriptionUiMapper.formatPeriodThenPrice(period.trialPrice, period.trialDurationPeriod)
            val isSelected = period == selectedPeriod

            // The first card starts with the edge padding, the others with the spacing, and only
            // the last gets end padding, so gaps fall only between cards; isPopular comes from
            // trial availability.
            subscriptionsComponents.SubscriptionPeriodHorizontalItem(
                modifier = Modifier
                    .padding(
                        start = if (index == 0) DesignSystem.dimens.periodList.edgePadding else spaceBetween,
                        end = if (index == periods.size - 1) DesignSystem.dimens.periodList.edgePadding else 0.dp
                    )
                    .width(itemWidth)
                    .height(DesignSystem.dimens.periodList.itemHeight),
                periodText = period.periodText,
                subtitle = period.discount,
                price = period.price,
                oldPrice = period.oldPrice,
                trialInfo = trialPriceText,
                isSelected = isSelected,
                isPopular = period.isTrialAvailable,
                onClick = { onSelect(period) }
            )
        }
    }
}
