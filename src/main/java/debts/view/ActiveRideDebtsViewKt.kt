/*
 * Renders the sheet for a debt raised during an active ride. It shows an info block with a title,
 * a description and, for some transport types, a speed-reduction banner. Below a divider sits a
 * bottom bar with a card-selection cell and one action button. ActiveRideDebtsView derives the
 * cell text and icon from state.defaultCard and turns each tap into a DebtSheetEvent sent to
 * onEvent. The private helpers receive only plain values and callbacks. Which action button
 * appears depends only on whether the default card is NoCardViewData.
 */
package debts.view

import app.config.DesignSystem
import app.debts2.DebtsState
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.ui.topbar.SectionDivider
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import modifier2.testId
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart
import ui.widgets.buttons.PrimaryButton
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_main_screen.debts.impl.presentation.sheet.DebtSheetEvent

@Composable
fun ActiveRideDebtsView(
    state: DebtsState,
    onEvent: (event: DebtSheetEvent) -> Unit
) {
    // With no card chosen, the cell shows a localized prompt to choose one; otherwise it shows
    // that card's cardNumberText.
    val buttonText = if (state.defaultCard is CardViewData.NoCardViewData) {
        stringResource(id = ResourceIds.debts_choose_card)
    } else {
        state.defaultCard.cardNumberText
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        InfoContent(state.transportType)
        SectionDivider()
        // isNoCard repeats the NoCardViewData check, so the cell text and the action button always
        // agree. buttonIcon is read from the card data even for NoCardViewData. Each lambda emits
        // one fixed event, so the sheet's event handler decides what choosing, retrying or
        // replenishing does.
        BottomBar(
            isNoCard = state.defaultCard is CardViewData.NoCardViewData,
            chooseCardButtonText = buttonText,
            buttonIcon = state.defaultCard.cardIconResId,
            chooseCardClicked = { onEvent(DebtSheetEvent.OnSelectCardClicked) },
            payDebtClicked = { onEvent(DebtSheetEvent.OnRetryPaymentClicked) },
            replenishClicked = { onEvent(DebtSheetEvent.OnReplenishClick) },
        )
    }
}

/**
 * Bottom section: a full-width clickable cell for picking a card, then exactly one PrimaryButton
 * chosen by isNoCard. Spacing and colors come straight from DesignSystem.
 */
@Composable
private fun BottomBar(
    isNoCard: Boolean,
    chooseCardButtonText: String,
    @DrawableRes buttonIcon: Int,
    chooseCardClicked: () -> Unit,
    payDebtClicked: () -> Unit,
    replenishClicked: () -> Unit,
) {
    val theme = DesignSystem
    Column(
        verticalArrangement = Arrangement.Top,
    ) {
        // Tapping anywhere on the cell calls chooseCardClicked; the trailing chevron only marks it
        // as navigable.
        Cell(
            modifier = Modifier.testId("ActiveRideDebtsChooseCardButton"),
            leftPart = LeftPart.Icon(
                iconId = buttonIcon,
                type = LeftPart.IconBackground.WithoutBackground
            ),
            mainPart = MainPart.SimpleText(
                text = chooseCardButtonText,
                style = MainPart.TextStyle.Subtitle1,
                textColor =
                theme.colors.text.primary,
            ),
            rightPart = RightPart.Icon(
                iconId = theme.icons.outline.small.chevronRight,
                iconColor = theme.colors.icon.secondary,
            ),
            variant = CellVariant.Full,
            onClick = chooseCardClicked
        )
        Spacer(Modifier.height(theme.spacing.layout.buttonGap))
        // Without a card the debt can only be covered by replenishing the balance
        if (isNoCard) {
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = theme.spacing.layout.horizontalPadding)
                    .testId("ActiveRideDebtsReplenishButton"),
                text = stringResource(ResourceIds.debts_replenish),
                onClick = replenishClicked,
            )
        } else {
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = theme.spacing.layout.horizontalPadding)
                    .testId("ActiveRideDebtsRetryButton"),
                text = stringResource(ResourceIds.debts_retry_payment),
                onClick = payDebtClicked,
            )
        }
        // This spacer reuses horizontalPadding as a height, so the gap below the button matches
        // the inset at its sides.
        Spacer(modifier = Modifier.height(height = theme.spacing.layout.horizontalPadding))
    }
}

/**
 * Info block with title and description, plus the speed banner only for Scooter, SnowScooter and
 * EBike. It is framed by a smallGap at the top and a bottomGap at the end.
 */
@Composable
private fun InfoContent(transportType: TransportType) {
    val theme = DesignSystem
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(theme.spacing.layout.smallGap))
        Text(
            stringResource(ResourceIds.debts_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = theme.spacing.layout.horizontalPadding)
                .testId("ActiveRideDebtsTitle"),
            style = theme.typography.title
        )
        Spacer(modifier = Modifier.height(theme.spacing.layout.smallGap))
        Text(
            stringResource(ResourceIds.debts_description),
            modifier = Modifier.fillMaxWidth().padding(horizontal = theme.spacing.layout.horizontalPadding),
            style = theme.typography.body
        )
        // Only motorized transport gets its speed reduced while a debt is open
        if (transportType in listOf(TransportType.Scooter, TransportType.SnowScooter, TransportType.EBike)) {
            // The sectionGap spacer sits inside the condition, so Bike and NA get no extra space
            // before bottomGap.
            Spacer(Modifier.height(theme.spacing.layout.sectionGap))
            SpeedDown(transportType)
        }
        Spacer(modifier = Modifier.height(theme.spacing.layout.bottomGap))
    }
}

@Composable
private fun SpeedDown(transportType: TransportType) {
    // The when covers every TransportType value. Bike and NA map to an empty string, but
    // InfoContent never passes them here.
    val text = when (transportType) {
        TransportType.Scooter -> stringResource(ResourceIds.debts_speed_down_scooter)
        TransportType.SnowScooter -> stringResource(ResourceIds.debts_speed_down_snow_scooter)
        TransportType.EBike -> stringResource(ResourceIds.debts_speed_down_ebike)
        TransportType.Bike, TransportType.NA -> ""
    }

    val theme = DesignSystem
    // Modifier order matters here. The outer padding insets the banner from the screen edges, and
    // the background with the banner shape fills only that inset area. The inner padding then
    // keeps the icon and text away from the rounded edges.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = theme.spacing.layout.horizontalPadding)
            .background(
                theme.colors.background.highlight,
                theme.shapes.rounded.banner
            )
            .padding(
                horizontal = theme.spacing.layout.horizontalPadding,
                vertical = theme.spacing.layout.verticalPadding
            )
    ) {
        // A null contentDescription marks the icon as decorative for accessibility; the caption
        // carries the meaning.
        Image(painter = painterResource(DrawableIds.ic_speed_down), contentDescription = null)
        Spacer(modifier = Modifier.width(theme.spacing.layout.smallGap))
        Text(text, style = theme.typography.caption)
    }
}
