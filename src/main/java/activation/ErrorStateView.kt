/*
 * Renders an activation failure screen: an error-styled centered message, vertically centered by
 * two equal weighted spacers, followed by a primary button and an optional secondary button. Each
 * button click is reported back through onEvent as ActivationEvent.OnButtonClick carrying that
 * button's model from the error, so the caller decides what the click does.
 */
package activation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.ui.topbar.CenteredMessage
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopPart
import app.resources2.ResourceIds
import ru.altavan.feature_new_start_ride.impl.presentation.entity.ActivationError
import ru.altavan.feature_new_start_ride.impl.presentation.screens.activation.ActivationEvent
import modifier2.testId
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton

@Composable
internal fun showErrorState(
    error: ActivationError,
    onEvent: (ActivationEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testId("ActivationError"),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(
            modifier = Modifier.weight(1f)
        )

        // The title falls back to the generic activation error string when error.title is null;
        // the subtitle is passed as null when the error has no subtitle resource.
        CenteredMessage(
            topPart = TopPart.Processing(
                state = ProcessingState.Error,
            ),
            title = error.title ?: stringResource(ResourceIds.activationErrorTitle),
            subtitle = error.subtitleResource?.let { stringResource(it) }
        )

        Spacer(
            modifier = Modifier.weight(1f)
        )

        // Keyed on onEvent and error, so the same lambda instance is reused across recompositions
        // until either changes, and PrimaryButton does not receive a new onClick on every pass.
        val primaryButtonClick: () -> Unit = remember(onEvent, error) {
{ onEvent(ActivationEvent.OnButtonClick(button = error.primaryButton)) }
 }

        PrimaryButton(
            modifier = Modifier.padding(horizontal = DesignSystem.spacing.medium),
            text = stringResource(error.primaryButton.textResource),
            state = ButtonState2.DEFAULT,
            onClick = primaryButtonClick,
        )
        Spacer(Modifier.height(DesignSystem.spacing.small))

        // Only errors that carry a secondary button get the second button and its trailing spacer.
        error.secondaryButton
            ?.let { button ->

                val secondaryButtonClick: () -> Unit = remember(onEvent, button) {
{ onEvent(ActivationEvent.OnButtonClick(button = button)) }
 }

                SecondaryButton(
                    modifier = Modifier.padding(horizontal = DesignSystem.spacing.medium),
                    text = stringResource(button.textResource),
                    state = ButtonState2.DEFAULT,
                    onClick = secondaryButtonClick,
                )
                Spacer(Modifier.height(DesignSystem.spacing.small))
            }
        // The column ends with an extra small gap, so the last button shown always has two small
        // spacers beneath it.
        Spacer(Modifier.height(DesignSystem.spacing.small))
    }
}
