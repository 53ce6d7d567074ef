/*
 * Renders the payment block at the bottom of the boost promotion screen: a rounded container
 * holding an optional period picker above a tappable card cell. The public composable only styles
 * the outer container and hands its arguments to CardAndPeriodContent, which decides whether the
 * picker appears and what title the card cell shows. A period choice is reported upward as
 * ContainerEvent.OnPeriodChanged through onEvent, while a tap on the card cell calls
 * onBindCardClicked directly. No state is kept here, so the selected period must come from the
 * caller.
 */
package boost.promotion.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.pricing.PriceFormatter
import app.pricing.SubscriptionDialogs
import app.resources2.ResourceIds
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.ContainerEvent
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart
import app.ui.modifier.appClickable

@Composable
internal fun BoostBottomPaymentContent(
    subscriptionsComponents: SubscriptionDialogs,
    subscriptionUiMapper: PriceFormatter,
    onBindCardClicked: () -> Unit,
    defaultCardView: CardViewData,
    onEvent: (ContainerEvent) -> Unit,
    periods: List<SubscriptionPeriodView>,
    selectedPeriodEntity: SubscriptionPeriodView?
) {
    Column(
        modifier = Modifier
            .padding(horizontal = DesignSystem.shapes.paddings.contentHorizontal)
            .background(
                color = DesignSystem.colors.backgrounds.container,
                shape = RoundedCornerShape(DesignSystem.shapes.corners.container)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Arguments are passed by position, and CardAndPeriodContent orders its parameters
        // differently from this function, so changing either signature means checking this call
        // too.
        CardAndPeriodContent(
            onBindCardClicked,
            defaultCardView,
            subscriptionUiMapper,
            periods,
            selectedPeriodEntity,
            subscriptionsComponents,
            onEvent
        )
    }

}

/**
 * Lays out the period picker and the card cell in one column, deriving the top spacing and the
 * card title from the inputs.
 */
@Composable
private fun CardAndPeriodContent(
    onBindCardClicked: () -> Unit,
    data: CardViewData,
    subscriptionUiMapper: PriceFormatter,
    periods: List<SubscriptionPeriodView>,
    selectedPeriodEntity: SubscriptionPeriodView?,
    subscriptionsComponents: SubscriptionDialogs,
    onEvent: (ContainerEvent) -> Unit
) {
    // Spacing is added only when the picker will be drawn, for example 3 periods gives periodsTop,
    // while 0 or 1 periods gives 0.dp so the card cell sits at the top.
    val smallPeriodSpacing = if (periods.size > 1) {
        DesignSystem.shapes.paddings.periodsTop
    } else {
        0.dp
    }
    // Without a bound card the cell shows a prompt instead of the card number
    val title = if (data is CardViewData.NoCardViewData) {
        stringResource(ResourceIds.no_card_title)
    } else {
        data.cardNumberText
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 1.dp,
                end = 1.dp,
                top = smallPeriodSpacing
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Uses the same condition as smallPeriodSpacing, so both must change together; a single
        // period is not offered as a choice, and a null selection is passed through unchanged.
        if (periods.size > 1) {
            PeriodsView(
                periods = periods,
                selectedPeriod = selectedPeriodEntity,
                subscriptionUiMapper = subscriptionUiMapper,
                subscriptionsComponents = subscriptionsComponents,
                onSelect = { onEvent(ContainerEvent.OnPeriodChanged(it)) }
            )
        }

        // The clip comes before appClickable so the click feedback stays inside the card shape.
        Box(
            Modifier
                .clip(DesignSystem.elevations.cards.shape)
                .appClickable(onClick = onBindCardClicked),
            contentAlignment = Alignment.CenterStart
        ) {
            Cell(
                leftPart = LeftPart.Icon(LeftPart.IconBackground.WithoutBackground, data.cardIconResId),
                mainPart = MainPart.SimpleText(
                    title,
                    MainPart.TextStyle.Subtitle1
                ),
                rightPart = RightPart.Icon(iconId = DesignSystem.spacing.icons.cell.trailing),
                variant = CellVariant.Card,
                modifier = Modifier.padding(vertical = DesignSystem.shapes.paddings.cellVertical)
            )
        }
    }
}
