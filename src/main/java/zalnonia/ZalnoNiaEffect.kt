/*
 * One-off effects: closing, opening management, an error toast with a message, or a
 * connection-error toast.
 */
package zalnonia

sealed class ZalnoNiaEffect {
    data object OnCloseClicked : ZalnoNiaEffect()
    data object ShowManagementScreen : ZalnoNiaEffect()
    data class ShowErrorToast(val message: String) : ZalnoNiaEffect()
    data object ShowConnectionErrorToast : ZalnoNiaEffect()
}
