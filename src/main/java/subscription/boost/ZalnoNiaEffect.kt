/*
 * Closed set of one-shot screen effects: opening management, closing, and two kinds of error
 * toast, one carrying its own message.
 */
package subscription.boost

sealed class ZalnoNiaEffect {

    data object ShowManagementScreen : ZalnoNiaEffect()

    data object OnCloseClicked : ZalnoNiaEffect()

    data object ShowConnectionErrorToast : ZalnoNiaEffect()

    data class ShowErrorToast(val message: String) : ZalnoNiaEffect()
}
