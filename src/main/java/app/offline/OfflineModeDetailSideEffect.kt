/*
 * One-off commands from the view model: leave the screen, or open an SMS draft.
 */
package app.offline

sealed interface OfflineModeDetailSideEffect {

    data object OnBack : OfflineModeDetailSideEffect

    data class OnSendSms(
        val smsText: String,
        val phoneNumber: String,
    ) : OfflineModeDetailSideEffect
}
