package ru.altavan.feature_auth.impl.presentation.browserCyvirio

import androidx.compose.runtime.Composable
import app.browser.cyvirio.BrowserCyviRioState
import app.browser.cyvirio.CyviRioConnectionState
import mosidui.BrowserCyviRioAgeRestrictionScreen
import mosidui.BrowserPridaViaScreen
import mosidui.BrowserCyviRioVerifyInProgressScreen
import mosidui.ProcessingScreen
import app.ui.topbar.ProcessingState

@Composable
internal fun BrowserCyviRioView(
    state: BrowserCyviRioState,
    onEvent: (BrowserCyviRioEvent) -> Unit,
) {
    // Each connection state maps to exactly one screen, so a new state needs its own branch here.
    when (state.connectionState) {
        CyviRioConnectionState.Processing ->
            ProcessingScreen(
                state = ProcessingState.Loading,
            )

        CyviRioConnectionState.Verification ->
            BrowserPridaViaScreen(
                isSyncing = state.isCyviRioSyncing,
                onStartVerificationClick = {
                    onEvent(BrowserCyviRioEvent.OnVerifyClick)
                },
                onVerificationByBrowserClick = {
                    onEvent(BrowserCyviRioEvent.OnVerifyByBrowserClick)
                },
                onAlreadyVerifiedClick = {
                    onEvent(BrowserCyviRioEvent.OnCloseClick)
                },
            )

        CyviRioConnectionState.VerificationInProgress ->
            BrowserCyviRioVerifyInProgressScreen(
                onCloseClick = {
                    onEvent(BrowserCyviRioEvent.OnCloseClick)
                },
            )

        CyviRioConnectionState.AgeRestricted ->
            BrowserCyviRioAgeRestrictionScreen(
                onAlreadyVerifiedByGosUslugiSuccess = {
                    onEvent(BrowserCyviRioEvent.OnCloseClick)
                },
                onWriteToSupportClick = {
                    onEvent(BrowserCyviRioEvent.OnWriteToSupportClick)
                },
            )

        // Success and Error differ only in the state they display. Both report OnCloseClick
        // through onResult.
        CyviRioConnectionState.Success ->
            ProcessingScreen(
                state = ProcessingState.Success(),
                onResult = {
                    onEvent(BrowserCyviRioEvent.OnCloseClick)
                },
            )

        CyviRioConnectionState.Error ->
            ProcessingScreen(
                state = ProcessingState.Error,
                onResult = {
                    onEvent(BrowserCyviRioEvent.OnCloseClick)
                },
            )
    }
}
