/*
 * Draws the bottom area of the card binding screen: the card number row is always shown, and one
 * primary button appears only on the Success, Error and GetDataFail steps. The step in the given
 * state picks both the button's label and the event it sends through onEvent, so the caller's
 * event handler decides what happens after a tap.
 */
package card.binding.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.zalrevik.CardEvent as CardBindingEvent
import card.binding.model.CardBindingState
import app.zalrevik.ScreenStep
import app.cardbinding2.CardNumberRow as CardNumberBlock
import app.config.DesignSystem
import ui.widgets.buttons.ButtonState2 as ButtonMode
import ui.widgets.buttons.PrimaryButton
import modifier2.testId
import app.resources2.ResourceIds

@Composable
fun BoxScope.BindingBottomContainer(
    state: CardBindingState,
    onEvent: (CardBindingEvent) -> Unit
) {
    // Steps without a button get an empty label, which is never seen because the button is hidden
    // on those steps.
    val title = when (state.step) {
        ScreenStep.Success -> stringResource(ResourceIds.successButton)
        ScreenStep.Error, ScreenStep.GetDataFail -> stringResource(ResourceIds.retryButton)
        else -> ""
    }

    // Error and GetDataFail both send OnBindRetry, so a failed bind and a failed data load are
    // retried the same way; any other step gets a no-op.
    val onClick: () -> Unit = when (state.step) {
        ScreenStep.Success -> ({ onEvent(CardBindingEvent.OnSuccessClicked) })
        ScreenStep.Error -> ({ onEvent(CardBindingEvent.OnBindRetry) })
        ScreenStep.GetDataFail -> ({ onEvent(CardBindingEvent.OnBindRetry) })
        else -> {{}}
    }

    // This must list the same steps as the two when blocks above; a step added to only one of them
    // would show a blank, no-op button or hide a configured one.
    val isVisible = state.step == ScreenStep.Success ||
            state.step == ScreenStep.Error ||
            state.step == ScreenStep.GetDataFail

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.BottomCenter)
            .wrapContentHeight()
            .padding(
                horizontal = DesignSystem.dimens.spacing.large,
                vertical = DesignSystem.dimens.spacing.medium
            )
    ) {
        CardNumberBlock(state.cardType, state.maskedNumber)
        // AnimatedVisibility animates the button in and out as the step changes, while the card
        // number row above it stays in place.
        AnimatedVisibility(
            visible = isVisible
        ) {
            PrimaryButton(
                modifier = Modifier
                    .padding(top = DesignSystem.dimens.spacing.small)
                    .testId("CardBindingEnd"),
                text = title,
                state = ButtonMode.DEFAULT,
                onClick = onClick
            )
        }
    }
}
