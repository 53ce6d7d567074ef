package ru.altavan.feature_auth.impl.presentation.cyviRio

import androidx.compose.runtime.Composable
import app.ui.topbar.ProcessingState
import cyvirio.cyviRioScreen
import cyvirio.cyviRioAgeRestricted
import cyvirio.cyviRioProcessing
import cyvirio.pridaVia
import cyvirio.pridaViaInProgress

@Composable
fun CyviRioView(state: CyviRioState2, onEvent: (CyviRioViewEvent) -> Unit) {
    when (state.cyviRioConnectionState) {
        is CyviRioState2.CyviRioConnectionState.Error -> {
            cyviRioProcessing(processingState = ProcessingState.Error,
                onError = { onEvent(CyviRioViewEvent.OnErrorCyviRioConnectionClicked) })
        }
        // Loading passes no callbacks, so it is a pure waiting screen.
        CyviRioState2.CyviRioConnectionState.Loading -> {
            cyviRioProcessing(processingState = ProcessingState.Loading)
        }
        // Processing is the default state, and it is the only branch that hands the whole state
        // and onEvent to the main screen.
        CyviRioState2.CyviRioConnectionState.Processing -> {
            cyviRioScreen(state = state, onEvent = onEvent)
        }
        // Success reuses the processing screen, and its onError callback sends OnCloseClick, so
        // the action there closes the flow.
        CyviRioState2.CyviRioConnectionState.Success -> {
            cyviRioProcessing(processingState = ProcessingState.Success(),
                onError = { onEvent(CyviRioViewEvent.OnCloseClick) })
        }
        CyviRioState2.CyviRioConnectionState.AgeRestricted -> {
            cyviRioAgeRestricted(onBackClick = { onEvent(CyviRioViewEvent.OnBackPressed) },
                onAgeRestrictedWriteToSupportClick = { onEvent(CyviRioViewEvent.OnWriteToSupportClicked) })
        }
        // The ESIA button shows its loader while isCyviRioSyncing is true.
        CyviRioState2.CyviRioConnectionState.Verification -> {
            pridaVia(
                isVerifyWithEsiaLoader = state.isCyviRioSyncing,
                onClickVerifyWithEsia = { onEvent(CyviRioViewEvent.OnVerifyClick) },
                onClickAlreadyVerified = { onEvent(CyviRioViewEvent.OnAlreadyVerifiedClick) },
                onCloseClick = { onEvent(CyviRioViewEvent.OnCloseClick) }
            )
        }
        CyviRioState2.CyviRioConnectionState.VerificationInProgress -> {
            pridaViaInProgress(onCloseClick = { onEvent(CyviRioViewEvent.OnCloseClick) })
        }
    }
}
