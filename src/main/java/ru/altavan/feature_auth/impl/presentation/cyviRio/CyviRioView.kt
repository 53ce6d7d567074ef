/*
 * Picks one composable for the current cyviRioConnectionState of CyviRioState2 and turns each
 * button press into a CyviRioViewEvent passed to onEvent. Only the Processing branch passes the
 * whole state on; the others read at most isCyviRioSyncing.
 */
package ru.altavan.feature_auth.impl.presentation.cyviRio

import androidx.compose.runtime.Composable
import app.ui.topbar.ProcessingState
import cyvirio.ui.CyviRioView as CyviRioWebView
import cyvirio.ui.CyviRioAgeRestricted
import cyvirio.ui.CyviRioProcessing
import cyvirio.ui.PridaVia
import cyvirio.ui.PridaViaInProgress

@Composable
fun CyviRioView(state: CyviRioState2, onEvent: (CyviRioViewEvent) -> Unit) {
    when (state.cyviRioConnectionState) {
        is CyviRioState2.CyviRioConnectionState.Error -> {
            // The Error message is not shown here; the retry button sends
            // OnErrorCyviRioConnectionClicked.
            CyviRioProcessing(state = ProcessingState.Error,
                onButtonClick = { onEvent(CyviRioViewEvent.OnErrorCyviRioConnectionClicked) })
        }
        CyviRioState2.CyviRioConnectionState.Loading -> {
            // No button callback is passed, so the loading screen offers no action.
            CyviRioProcessing(state = ProcessingState.Loading)
        }
        CyviRioState2.CyviRioConnectionState.Processing -> {
            // The embedded web view gets the same onEvent, so its events reach the same handler as
            // this screen's buttons.
            CyviRioWebView(state = state, onEvent = onEvent)
        }
        CyviRioState2.CyviRioConnectionState.Success -> {
            CyviRioProcessing(state = ProcessingState.Success(),
                onButtonClick = { onEvent(CyviRioViewEvent.OnCloseClick) })
        }
        CyviRioState2.CyviRioConnectionState.AgeRestricted -> {
            // Closing here sends OnBackPressed, unlike the other close buttons, which send
            // OnCloseClick.
            CyviRioAgeRestricted(onClose = { onEvent(CyviRioViewEvent.OnBackPressed) },
                onWriteToSupport = { onEvent(CyviRioViewEvent.OnWriteToSupportClicked) })
        }
        // The ESIA button shows its loader while isCyviRioSyncing is true.
        CyviRioState2.CyviRioConnectionState.Verification -> {
            PridaVia(
                inProgress = state.isCyviRioSyncing,
                onVerifyButtonClick = { onEvent(CyviRioViewEvent.OnVerifyClick) },
                onAlreadyVerifiedClick = { onEvent(CyviRioViewEvent.OnAlreadyVerifiedClick) },
                onCloseClick = { onEvent(CyviRioViewEvent.OnCloseClick) }
            )
        }
        CyviRioState2.CyviRioConnectionState.VerificationInProgress -> {
            PridaViaInProgress(onCloseClick = { onEvent(CyviRioViewEvent.OnCloseClick) })
        }
    }
}
