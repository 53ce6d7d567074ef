package ru.altavan.feature_connect_cpf.impl.presentation

import Y1.W_2

/**
 * Every user action and lifecycle trigger reaches the presenter as one of these via dispatch.
 */
sealed class CalneFenEvent {
    data object OnRetryButtonClick : CalneFenEvent()
    data object OnNavigateBack : CalneFenEvent()
    data object OnFetchScreen : CalneFenEvent()
    data object OnConfirmProfileButtonClick : CalneFenEvent()
    data class OnCpfInputChanged(val cpf: W_2) : CalneFenEvent()
    data class OnEmailInputChanged(val email: W_2) : CalneFenEvent()
    data object OnEmailFocusLost : CalneFenEvent()
    data class OnOpenPdfUrl(val url: String) : CalneFenEvent()
    data class OnClose(val isCpfConnected: Boolean) : CalneFenEvent()
}
