/*
 * Renders the subscription period picker: a centred title, a horizontal row of period cards and
 * one action button below them. PeriodsContent holds no state of its own. Selection and loading
 * arrive as parameters, and taps go back through onPeriodClick and onChangePeriodClick, so the
 * caller must update view for the highlight to move. PeriodsView sizes the cards from the screen
 * width and scrolls only when they don't fit, while SubscriptionDialogs draws each card.
 */
package subscription.view2

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import app.config.SubscriptionDesignSystem
import resources.AppStringKeys
import app.pricing.SubscriptionDialogs
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import ui.widgets.buttons.ButtonState2

/**
 * Контент выбора периода
 *
 * @param periods список периодов для отображения
 * @param view выбранный период
 * @param onPeriodClick обработка нажатия на период
 */
@Composable
fun PeriodsContent(
    visible: Boolean,
    isLoading: Boolean,
    periods: List<SubscriptionPeriodView>,
    view: SubscriptionPeriodView?,
    subscriptionsComponents: SubscriptionDialogs,
    onPeriodClick: (SubscriptionPeriodView) -> Unit,
    onChangePeriodClick: () -> Unit
) {
    // The loading state only affects the primary button; the muted secondary button ignores
    // isLoading.
    val state = if (isLoading) ButtonState2.LOADING else ButtonState2.DEFAULT
    Text(
        text = stringResource(AppStringKeys.SUBSCRIPTION_SELECTION_TITLE),
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = SubscriptionDesignSystem.dimens.content.horizontalPadding,
                top = SubscriptionDesignSystem.dimens.content.topPadding,
                bottom = SubscriptionDesignSystem.dimens.content.bottomPadding,
            ),
        color = SubscriptionDesignSystem.colors.text.primary,
        textAlign = TextAlign.Center,
        style = SubscriptionDesignSystem.typography.title,
    )
    // Highlighting compares each period with view, so a null view leaves no card selected.
    PeriodsView(
        periods = periods,
        view = view,
        subscriptionsComponents = subscriptionsComponents,
        onPeriodClick = onPeriodClick
    )
    Spacer(
        modifier = Modifier.height(SubscriptionDesignSystem.dimens.content.sectionSpacing)
    )


    // When visible is true, this shows a muted secondary button with the selected period's
    // purchase price and passes no click handler. Otherwise the primary button shows the selected
    // period's text and reports taps through onChangePeriodClick.
    if (visible) {
        SecondaryButton(
            modifier = Modifier.padding(horizontal = SubscriptionDesignSystem.dimens.content.horizontalPadding),
            text = stringResource(AppStringKeys.SUBSCRIPTION_SUBSCRIBE_FROM, view?.buttonBuyPriceText ?: ""),
            state = ButtonState2.MUTED
        )
    } else {
        PrimaryButton(
            modifier = Modifier.padding(horizontal = SubscriptionDesignSystem.dimens.content.horizontalPadding),
            text = stringResource(AppStringKeys.CONTINUE_TO_PURCHASE, view?.periodText ?: ""),
            state = state,
            onClick = onChangePeriodClick
        )
    }

    Spacer(
        modifier = Modifier.height(SubscriptionDesignSystem.dimens.content.bottomSpacing)
    )

}

/**
 * Lays out one card per period in a row. Cards share the width equally when they all fit;
 * otherwise each falls back to a fixed minimum width and the row scrolls horizontally.
 */
@Composable
private fun PeriodsView(
    periods: List<SubscriptionPeriodView>,
    view: SubscriptionPeriodView?,
    subscriptionsComponents: SubscriptionDialogs,
    onPeriodClick: (SubscriptionPeriodView) -> Unit
) {
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp

    val itemMinWidth = SubscriptionDesignSystem.dimens.spacing.width
    val itemMinPadding = SubscriptionDesignSystem.dimens.spacing.spacing
    // This is the width left after the outer padding and the gaps between cards. For an empty
    // list, periods.size - 1 is -1, so one gap is added back rather than subtracted. Example: a
    // 360dp screen with 32dp padding, 8dp gaps and 3 periods gives 360 - 32 - 16 = 312dp.
    val maxAvailableWidth = screenWidth - SubscriptionDesignSystem.dimens.spacing.padding - (itemMinPadding * (periods.size - 1))

    // Все периоды помещаются на экран без прокрутки
    val isOneLine = periods.size <= (maxAvailableWidth / itemMinWidth).toInt()

    // With a 100dp minimum, 312dp / 100dp truncates to 3, so 3 periods fit and each gets 104dp. A
    // fourth period leaves 304dp, still 3 slots, so the cards stay at 100dp and the row scrolls.
    // The isNotEmpty check avoids dividing by zero, since an empty list counts as fitting.
    val itemWidth = if (isOneLine && periods.isNotEmpty()) {
        maxAvailableWidth / periods.size
    } else {
        itemMinWidth
    }

    // IntrinsicSize.Max makes the row as tall as its tallest card, and scrolling is enabled only
    // when the cards overflow.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Max)
            .horizontalScroll(rememberScrollState(), enabled = !isOneLine)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {

        // Edge padding goes only before the first card and after the last one, with the normal gap
        // before every other card. Trial info and the popular badge are fixed here to empty and
        // false.
        periods.forEachIndexed { index, period ->

            subscriptionsComponents.SubscriptionPeriodHorizontalItem(
                modifier = Modifier
                    .padding(
                        start = if (index == 0) SubscriptionDesignSystem.dimens.spacing.edgePadding else itemMinPadding,
                        end = if (index == periods.size - 1) SubscriptionDesignSystem.dimens.spacing.edgePadding else 0.dp,
                    )
                    .width(itemWidth)
                    .height(SubscriptionDesignSystem.dimens.spacing.height),
                periodText = period.periodText,
                subtitle = period.discount,
                price = period.price,
                oldPrice = period.oldPrice,
                trialInfo = "",
                isSelected = period == view,
                isPopular = false,
                onClick = { onPeriodClick(period) }
            )
        }
    }

}
