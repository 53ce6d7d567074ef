/*
 * Shows a debt sheet built only from the given DebtsState: MapDebtsView puts InfoContent (debt
 * title and description) above a divider, then BottomBar (a card cell plus one action button).
 * Whether defaultCard is CardViewData.NoCardViewData decides both the cell label and which button
 * appears. None of these composables hold state; each tap becomes a DebtSheetEvent passed to
 * onEvent, so the caller handles card choice, payment and top-up.
 */
package debts.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.debts2.DebtsState
import app.ui.topbar.Divider
import modifier2.testId
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_main_screen.debts.impl.presentation.sheet.DebtSheetEvent
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart
import ui.widgets.buttons.PrimaryButton
import app.resources2.StringResources

/**
 * Draws the card cell followed by exactly one primary button; showReplenish picks replenish or
 * pay, never both.
 */
@Composable
private fun BottomBar(
    showReplenish: Boolean,
    cardText: String,
    iconId: Int,
    retryText: String,
    onChooseCard: () -> Unit,
    onRetry: () -> Unit,
    onReplenish: () -> Unit
) {
    val shapes = DesignSystem.shapes
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The cell is clickable in both states, so tapping it is how a card gets chosen or
        // changed; its label and icon come from the caller.
        Cell(
            modifier = Modifier.testId("MapDebtsChooseCardButton"),
            leftPart = LeftPart.Icon(
                iconId = iconId,
                type = LeftPart.IconBackground.WithoutBackground
            ),
            mainPart = MainPart.SimpleText(
                text = cardText,
                textColor = DesignSystem.colors.text.primary,
                style = MainPart.TextStyle.Subtitle1
            ),
            rightPart = RightPart.Icon(
                iconId = DesignSystem.icons.common.medium.chevronRight,
                iconColor = DesignSystem.colors.icon.primary,
            ),
            variant = CellVariant.Full,
            onClick = onChooseCard
        )

        Spacer(modifier = Modifier.height(shapes.spacing.large))

        // When showReplenish is true the pay button is not composed, so onRetry cannot fire while
        // no card is set.
        if (showReplenish) {
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = shapes.spacing.medium)
                    .testId("MapDebtsReplenishButton"),
                text = stringResource(StringResources.replenish),
                onClick = onReplenish
            )
        } else {
            // retryText is passed as the argument of the payDebt format string, so the button
            // label repeats the debt amount shown in the title.
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = shapes.spacing.medium)
                    .testId("MapDebtsRetryButton"),
                text = stringResource(StringResources.payDebt, retryText),
                onClick = onRetry
            )
        }
        Spacer(modifier = Modifier.height(shapes.spacing.medium))
    }
}

@Composable
private fun InfoContent(debt: String) {
    val shapes = DesignSystem.shapes
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Spacer(modifier = Modifier.height(shapes.spacing.small))

        // debtTitle is a format string whose argument is the debt text received from MapDebtsView.
        Text(
            text = stringResource(StringResources.debtTitle, debt),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = shapes.spacing.medium)
                .testId("MapDebtsTitle"),
            style = DesignSystem.typography.title
        )

        Spacer(modifier = Modifier.height(shapes.spacing.small))

        Text(
            text = stringResource(StringResources.debtDescription),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = shapes.spacing.medium),
            style = DesignSystem.typography.body
        )

        Spacer(modifier = Modifier.height(shapes.spacing.xl))
    }
}

/**
 * Entry composable; it reads state on each recomposition and maps the three BottomBar callbacks
 * onto DebtSheetEvent values.
 */
@Composable
internal fun MapDebtsView(
    state: DebtsState,
    onEvent: (DebtSheetEvent) -> Unit,
) {
    // With no card the cell asks the user to choose one; otherwise it shows the card's number
    // text.
    val debtText = if (state.defaultCard is CardViewData.NoCardViewData) {
        stringResource(StringResources.chooseCard)
    } else {
        state.defaultCard.cardNumberText
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // state.debt is used here and again as retryText, so the title and the pay button show the
        // same value.
        InfoContent(state.debt)

        Divider()

        // showReplenish repeats the NoCardViewData check used for debtText, so the cell label and
        // the button always agree; iconId is read from defaultCard in both cases.
        BottomBar(
            showReplenish = state.defaultCard is CardViewData.NoCardViewData,
            cardText = debtText,
            iconId = state.defaultCard.cardIconResId,
            retryText = state.debt,
            onChooseCard = { onEvent(DebtSheetEvent.OnSelectCardClicked) },
            onRetry = { onEvent(DebtSheetEvent.OnPayClicked) },
            onReplenish = { onEvent(DebtSheetEvent.OnReplenishClick) }
        )
    }
}
