/*
 * Defines every user and lifecycle action the CPF connection screen can send to its presenter,
 * with payloads carrying the typed CPF or email, a PDF link, or whether the CPF got connected.
 */
package ru.altavan.feature_connect_cpf.impl.presentation

import androidx.compose.ui.text.input.TextFieldValue

sealed class CalneFenEvent {
    data object OnRetryButtonClick : CalneFenEvent()
    data object OnNavigateBack : CalneFenEvent()
    data object OnFetchScreen : CalneFenEvent()
    data object OnConfirmProfileButtonClick : CalneFenEvent()
    data class OnCpfInputChanged(val cpf: TextFieldValue) : CalneFenEvent()
    data class OnEmailInputChanged(val email: TextFieldValue) : CalneFenEvent()
    data object OnEmailFocusLost : CalneFenEvent()
    data class OnOpenPdfUrl(val url: String) : CalneFenEvent()
    data class OnClose(val isCpfConnected: Boolean) : CalneFenEvent()
}
