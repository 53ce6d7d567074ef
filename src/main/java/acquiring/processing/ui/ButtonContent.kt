/*
 * Draws the bottom action buttons of the bank processing screen for the current
 * AcquiringBankScreenState and turns taps into ProcessingAction events passed to onEvent.
 * ButtonContent picks the main button's label from the state. Its tap goes through
 * onMainButtonClick, which checks the same state again to choose the action. A secondary button
 * appears only in the two failure states and closes the screen without a successful result.
 */
package acquiring.processing.ui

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
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import app.bank.processing.AcquiringBankScreenState
import app.bank.processing.ProcessingAction
import modifier2.testId
import resources.R
import app.config.DesignSystem

@Composable
internal fun BoxScope.ButtonContent(
    screenState: AcquiringBankScreenState,
    onEvent: (ProcessingAction) -> Unit
) {
    // BANK_APP_OPENING gets an empty label, and that label is never shown because the main button
    // is not drawn in that state. The when covers every enum value, so a new state needs a label
    // here and a branch in onMainButtonClick.
    val buttonText = when (screenState) {
        AcquiringBankScreenState.BANK_APP_OPENING -> ""
        AcquiringBankScreenState.PROCESSING -> stringResource(R.string.cancel)
        AcquiringBankScreenState.SUCCESS -> stringResource(R.string.ready_)
        AcquiringBankScreenState.FAIL, AcquiringBankScreenState.TIMEOUT_FAIL -> {
            stringResource(R.string.retry)
        }
    }

    // The Column is aligned to the bottom centre of the enclosing Box, which is why the function
    // has a BoxScope receiver and must be called inside a Box.
    Column(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(bottom = DesignSystem.shapes.paddings.screenBottom),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (screenState != AcquiringBankScreenState.BANK_APP_OPENING) {
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = DesignSystem.shapes.paddings.horizontal)
                    .testId("AcquiringBankProcessingMainButton"),
                text = buttonText,
                state = ButtonState2.DEFAULT,
                onClick = {
                    onMainButtonClick(screenState, onEvent)
                }
            )
        }
        // This Spacer is drawn in every state, including BANK_APP_OPENING, when no button sits
        // above it.
        Spacer(Modifier.height(DesignSystem.shapes.spacing.betweenButtons))
        // FAIL and TIMEOUT_FAIL share this layout: a retry main button plus a second button below
        // it.
        if (screenState == AcquiringBankScreenState.FAIL || screenState == AcquiringBankScreenState.TIMEOUT_FAIL) {
            // The secondary button always sends isSuccessBinding = false, so leaving after a
            // failure never reports a successful result.
            SecondaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = DesignSystem.shapes.paddings.horizontal)
                    .testId("AcquiringBankProcessingSecondaryButton"),
                text = stringResource(R.string.pay_with_other_card),
                onClick = {
                    onEvent(ProcessingAction.CloseScreen(isSuccessBinding = false))
                }
            )
            Spacer(Modifier.height(DesignSystem.shapes.spacing.betweenButtons))
        }
    }
}

// Closes the screen (keeping the result only on success) or retries after a failure.
private fun onMainButtonClick(
    screenState: AcquiringBankScreenState,
    onEvent: (ProcessingAction) -> Unit
) {
    when (screenState) {
        // The main button is hidden in BANK_APP_OPENING, but this branch still keeps the when
        // complete over the enum.
        AcquiringBankScreenState.BANK_APP_OPENING,
        AcquiringBankScreenState.PROCESSING,
        AcquiringBankScreenState.SUCCESS -> {
            // The flag comes straight from the state: PROCESSING sends CloseScreen(false), while
            // SUCCESS sends CloseScreen(true).
            onEvent(ProcessingAction.CloseScreen(isSuccessBinding = screenState == AcquiringBankScreenState.SUCCESS))
        }

        AcquiringBankScreenState.FAIL,
        AcquiringBankScreenState.TIMEOUT_FAIL -> {
            onEvent(ProcessingAction.TryBankProcessingAgain)
        }
    }
}
