/*
 * Draws the verification screen as a pure function of state. It picks one composable by
 * state.connectionState. Every button only forwards a BrowserCyviRioAction to onEvent, and all
 * handling is left to the caller. The Verification branch is the only one that reads a second
 * field.
 */
package ru.altavan.feature_auth.impl.presentation.browserCyvirio

import androidx.compose.runtime.Composable
import app.browser.cyvirio.BrowserCyviRioState
import app.browser.cyvirio.CyviRioConnectionState
import cyvirio.ui.CyviRioAgeRestricted
import cyvirio.ui.PridaVia
import cyvirio.ui.PridaViaInProgress
import cyvirio.ui.CyviRioProcessing
import app.ui.topbar.ProcessingState

@Composable
internal fun BrowserCyviRioView(
    state: BrowserCyviRioState,
    onEvent: (BrowserCyviRioAction) -> Unit,
) {
    when (state.connectionState) {
        // Loading has no button callback, so here the user can leave only through the back handler
        // set up by the screen.
        CyviRioConnectionState.Processing ->
            CyviRioProcessing(
                state = ProcessingState.Loading,
            )

        CyviRioConnectionState.Verification ->
            PridaVia(
                inProgress = state.isCyviRioSyncing,
                onVerifyButtonClick = {
                    onEvent(BrowserCyviRioAction.OnVerifyClick)
                },
                onAlreadyVerifiedClick = {
                    onEvent(BrowserCyviRioAction.OnAlreadyVerifiedClick)
                },
                onCloseClick = {
                    onEvent(BrowserCyviRioAction.OnCloseClick)
                },
            )

        CyviRioConnectionState.VerificationInProgress ->
            PridaViaInProgress(
                onCloseClick = {
                    onEvent(BrowserCyviRioAction.OnCloseClick)
                },
            )

        // Apart from close, this state also offers OnWriteToSupportClick. No other branch sends
        // that action.
        CyviRioConnectionState.AgeRestricted ->
            CyviRioAgeRestricted(
                onClose = {
                    onEvent(BrowserCyviRioAction.OnCloseClick)
                },
                onWriteToSupport = {
                    onEvent(BrowserCyviRioAction.OnWriteToSupportClick)
                },
            )

        // Success and Error differ only in the ProcessingState they pass. Both buttons send
        // OnCloseClick, the same action as a back press.
        CyviRioConnectionState.Success ->
            CyviRioProcessing(
                state = ProcessingState.Success(),
                onButtonClick = {
                    onEvent(BrowserCyviRioAction.OnCloseClick)
                },
            )

        CyviRioConnectionState.Error ->
            CyviRioProcessing(
                state = ProcessingState.Error,
                onButtonClick = {
                    onEvent(BrowserCyviRioAction.OnCloseClick)
                },
            )
    }
}
