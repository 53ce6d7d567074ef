package app.deleteaccount

import Y1.W_2

/**
 * Sealed, so a when over user actions can check that every case is handled.
 */
sealed class DeleteAccountEvent {
    data object OnClose : DeleteAccountEvent()
    data class OnCodeChanged(val code: W_2) : DeleteAccountEvent()
    data object OnSubmit : DeleteAccountEvent()
}
