/*
 * Closed set of the three click actions this screen's logic can receive.
 */
package subscription.boost

sealed class ZalnoNiaAction {

    data object OnManagementButtonClicked : ZalnoNiaAction()

    data object OnRenewClicked : ZalnoNiaAction()

    data object OnCloseClicked : ZalnoNiaAction()
}
