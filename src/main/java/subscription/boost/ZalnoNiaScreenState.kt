/*
 * The screen is either Loading, with a flag for showing the loader, or showing Content.
 */
package subscription.boost

sealed class ZalnoNiaScreenState {

    data class Loading(val showLoader: Boolean = false) : ZalnoNiaScreenState()

    data object Content : ZalnoNiaScreenState()
}
