/*
 * Draws the end states of a verification session as one centred message with one full-width
 * button. Each button sends a different PridaViaAction back through onEvent. The three public
 * views differ only in their string resources and that action: a completed session dismisses, a
 * rent restriction resets, and an error starts a new session. All are BoxScope extensions because
 * PridaViaMessage aligns itself to the centre of the enclosing Box.
 */
package cyvirio.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources2.ResourceIds
import cyvirio.verification.PridaViaAction
import ui.widgets.buttons.PrimaryButton

/** The session completed with no restriction: verified or not required. */
@Composable
internal fun BoxScope.PridaViaCompletedSessionView(
    isVerified: Boolean,
    onEvent: (PridaViaAction) -> Unit,
) {
    // isVerified picks the text, cyviRioText when true and cyviRioHint when false; the button
    // label is doneButton either way.
    PridaViaMessage(
        title = if (isVerified) ResourceIds.cyviRioText else ResourceIds.cyviRioHint,
        action = ResourceIds.doneButton,
        onAction = { onEvent(PridaViaAction.Dismiss) },
    )
}

/** The session completed but the account may still not rent. */
@Composable
internal fun BoxScope.PridaViaRentNotAllowedView(onEvent: (PridaViaAction) -> Unit) {
    // Close here sends Reset rather than Dismiss, the same action the screen's Back sends.
    PridaViaMessage(
        title = ResourceIds.cyviRioRestrictedBlockedText,
        action = ResourceIds.close,
        onAction = { onEvent(PridaViaAction.Reset) },
    )
}

/** The session was interrupted; it can be opened again. */
@Composable
internal fun BoxScope.PridaViaErrorView(onEvent: (PridaViaAction) -> Unit) {
    // Retrying sends StartSession, the same event the screen sends when it is first shown while
    // loading.
    PridaViaMessage(
        title = ResourceIds.failureMessage,
        action = ResourceIds.tryAgainButton,
        onAction = { onEvent(PridaViaAction.StartSession) },
    )
}

/**
 * title and action must be string resource ids, since both are resolved with stringResource.
 */
@Composable
private fun BoxScope.PridaViaMessage(title: Int, action: Int, onAction: () -> Unit) {
    // Modifier.align needs the BoxScope receiver. The medium spacing both pads the sides and
    // separates the text from the button.
    Column(
        modifier = Modifier.align(Alignment.Center).fillMaxWidth().padding(horizontal = DesignSystem.spacing.medium),
        verticalArrangement = Arrangement.spacedBy(DesignSystem.spacing.medium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = stringResource(title), textAlign = TextAlign.Center, style = DesignSystem.typography.body)
        PrimaryButton(modifier = Modifier.fillMaxWidth(), text = stringResource(action), onClick = onAction)
    }
}
