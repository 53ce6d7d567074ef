/*
 * User actions the screen receives: close, open management, or renew.
 */
package zalnonia

sealed class ZalnoNiaEvent {
    data object OnCloseClicked : ZalnoNiaEvent()
    data object OnManagementButtonClicked : ZalnoNiaEvent()
    data object OnRenewClicked : ZalnoNiaEvent()
}
