/*
 * Lists the one-off effects the delete-account flow can emit, including an error toast whose
 * message may be absent.
 */
package app.deleteaccount

sealed class DeleteAccountEffect {
    data object Back : DeleteAccountEffect()
    data object Finish : DeleteAccountEffect()
    data class ShowErrorToast(val message: String? = null) : DeleteAccountEffect()
}
