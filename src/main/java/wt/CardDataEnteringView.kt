/*
 * Stateless Compose screen for entering bank card data, built entirely from CardBindingState on
 * each recomposition. The top bar's later action calls onLaterClick, while card input and the
 * add-card tap go out through onEvent as BindingScreenEvent values. A Box overlays two columns:
 * the top one holds the title, a label for the field being entered, the CardDataView inputs and an
 * error clue; the bottom one holds a disclosure text and the add-card button.
 */
package wt

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.cardbinding.ui.BindingScreenEvent
import app.cardbinding.ui.CardBindingState
import app.cardbinding.ui.CardField
import app.cardbinding4.CardDataView
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.topBarWithCountAction
import androidx.compose.foundation.background
import modifier2.testId
import ui.widgets.buttons.ButtonState2 as ButtonState
import ui.widgets.buttons.PrimaryButton

@Composable
fun CardDataEnteringView(
    state: CardBindingState,
    onEvent: (BindingScreenEvent) -> Unit,
    onLaterClick: () -> Unit
) {
    // The when has no else branch, so it must cover every CardField; adding a field means adding a
    // label here. For example, Filled shows the filled label.
    val enteringType = when (state.enteringCardState) {
        CardField.Number -> stringResource(ResourceIds.cardNumberLabel)
        CardField.Date -> stringResource(ResourceIds.cardDateLabel)
        CardField.Cvv -> stringResource(ResourceIds.cardCvvLabel)
        CardField.Filled -> stringResource(ResourceIds.cardFilledLabel)
    }

    // The number error takes priority: if both number and date are invalid, only the
    // invalid-number message is shown. When both are valid the clue is an empty string.
    val clueText = when {
        !state.isNumberValid -> stringResource(ResourceIds.invalidCardNumber)
        !state.isDateValid -> stringResource(ResourceIds.invalidCardDate)
        else -> ""
    }

    // The button only looks active when state.isBindingEnabled is true; otherwise it is drawn
    // MUTED.
    val addButtonState = if(state.isBindingEnabled) ButtonState.DEFAULT else ButtonState.MUTED

    // The later action's text and callback go to the top bar, and the trailing lambda supplies the
    // screen body.
    topBarWithCountAction(
        null,
        actionText = stringResource(ResourceIds.later),
        onCountAction = onLaterClick
    ) {
        // The background comes before the insets, so its color also fills the area behind the
        // system bars. imePadding then shrinks the Box while the keyboard is open, which keeps the
        // bottom-aligned button above it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(DesignSystem.colors.background.screen)
                .systemBarsPadding()
                .imePadding(),
            contentAlignment = Alignment.TopCenter
        ) {
            // This column is pinned to the top of the Box, while the second column is pinned to
            // the bottom of the same Box.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(DesignSystem.shapes.paddings.screen)
                    .align(Alignment.TopCenter),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    modifier = Modifier
                        .padding(top = DesignSystem.shapes.paddings.section)
                        .testId("CloudPaymentsScreenTitle"),
                    text = stringResource(ResourceIds.cardBindingTitle),
                    color = DesignSystem.colors.text.primary,
                    style = DesignSystem.typography.title
                )

                (Modifier
                    .padding(
                        top = DesignSystem.shapes.paddings.section,
                        bottom = DesignSystem.shapes.paddings.item
                    ))
                    .testId("CloudPaymentsFieldType")
                    .let {
                        // The label follows enteringType, so it changes whenever
                        // state.enteringCardState moves to another field.
                        Text(
                            modifier = it,
                            text = enteringType,
                            color = DesignSystem.colors.text.secondary,
                            style = DesignSystem.typography.body
                        )
                    }

                // CardDataView gets the whole state and the same onEvent, so field input flows to
                // the caller without passing through this screen.
                CardDataView(
                    state = state,
                    onEvent = onEvent
                )

                // The clue keeps its place in the column even when clueText is empty; it is drawn
                // in the error status color.
                Text(
                    modifier = Modifier
                        .padding(top = DesignSystem.shapes.paddings.item)
                        .testId("CloudPaymentsErrorClue"),
                    text = clueText,
                    color = DesignSystem.colors.status.error,
                    style = DesignSystem.typography.body
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(DesignSystem.shapes.paddings.screen)
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // bottomTitle is a format string, and the bottomTitleArg string is put into it as
                // its argument.
                val disclosure = stringResource(ResourceIds.bottomTitle, stringResource(ResourceIds.bottomTitleArg))
                Text(
                    modifier = Modifier
                        .testId("CloudPaymentsBottomTitle"),
                    text = disclosure,
                    color = DesignSystem.colors.text.tertiary,
                    style = DesignSystem.typography.body
                )

                val paddingBottom = DesignSystem.shapes.paddings.section
                // A tap sends BindingScreenEvent.AddCardClick through onEvent; addButtonState
                // decides whether the button is drawn as default or muted.
                PrimaryButton(
                    modifier = Modifier
                        .padding(top = DesignSystem.shapes.paddings.screen, bottom = paddingBottom)
                        .testId("CardBindingAddCardButton"),
                    text = stringResource(ResourceIds.addCard),
                    state = addButtonState,
                    onClick = { onEvent(BindingScreenEvent.AddCardClick) }
                )
            }
        }
    }
}
