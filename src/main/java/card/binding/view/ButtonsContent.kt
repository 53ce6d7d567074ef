/*
 * Lays out the bottom-aligned buttons of the card-binding screen and turns their clicks into
 * BindingScreenEvent calls. ButtonsContent picks which widgets appear from the screen state, and
 * the private click helpers map that same state to the event sent through onEvent. In Success a
 * bank card view sits above the primary button, in Error a secondary button follows it, and
 * Loading shows no buttons.
 */
package card.binding.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.cardbinding.ui.BindingScreenEvent
import app.cardbinding.ui.BindingScreenState
import app.config.DesignSystem
import app.resources2.ResourceIds
import wt.BankCardView
import ru.altavan.base_cards.CardViewData
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import modifier2.testId

@Composable
internal fun BoxScope.ButtonsContent(
    screenState: BindingScreenState,
    data: CardViewData?,
    onEvent: (BindingScreenEvent) -> Unit
) {
    // Only Processing, Success and Error have a label. Loading and CardEntering get an empty
    // string, though CardEntering still draws the primary button with it.
    val primaryButtonText = when (screenState) {
        BindingScreenState.Processing -> stringResource(ResourceIds.card_binding_processing_button)
        BindingScreenState.Success -> stringResource(ResourceIds.card_binding_success_button)
        BindingScreenState.Error -> stringResource(ResourceIds.card_binding_error_button)
        else -> ""
    }
    Column(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(horizontal = DesignSystem.shapes.padding.horizontal),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The card data is read only in Success, where it is passed to BankCardView as given, null
        // included.
        if (screenState == BindingScreenState.Success) {
            BankCardView(data)
            Spacer(Modifier.height(DesignSystem.shapes.spacing.cardBottom))
        }
        if (screenState != BindingScreenState.Loading) {
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .testId("CloudPaymentsProcessingMainButton"),
                text = primaryButtonText,
                state = ButtonState2.DEFAULT,
                onClick = { onPrimaryClick(screenState, onEvent) }
            )
            Spacer(Modifier.height(DesignSystem.shapes.spacing.buttonBottom))
        }
        if (screenState == BindingScreenState.Error) {
            SecondaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .testId("CloudPaymentsProcessingSecondaryButton"),
                text = stringResource(ResourceIds.card_binding_secondary_button),
                onClick = { onSecondaryClick(onEvent) }
            )
            Spacer(Modifier.height(DesignSystem.shapes.spacing.buttonBottom))
        }
    }
}

/**
 * Sends a different event for each state: Processing sends BackClicked, Success reports the added
 * card, and Error restarts card entry. Other states, such as CardEntering, send nothing, so the
 * primary button does nothing there.
 */
private fun onPrimaryClick(screenState: BindingScreenState, onEvent: (BindingScreenEvent) -> Unit) {
    when (screenState) {
        BindingScreenState.Processing -> onEvent(BindingScreenEvent.BackClicked)
        BindingScreenState.Success -> onEvent(BindingScreenEvent.CardAddSuccess)
        BindingScreenState.Error -> onEvent(BindingScreenEvent.CardEntryStarted)
        else -> {/*none*/
        }
    }
}

/**
 * The secondary button, shown only in Error, always sends BackClicked, the same event the primary
 * button sends in Processing.
 */
private fun onSecondaryClick(onEvent: (BindingScreenEvent) -> Unit) {
    onEvent(BindingScreenEvent.BackClicked)
}
