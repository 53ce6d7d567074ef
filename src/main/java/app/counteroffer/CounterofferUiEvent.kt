/*
 * User actions sent to CounterofferViewModel.onEvent; a legal click carries a tag that selects the
 * link.
 */
package app.counteroffer

sealed class CounterofferUiEvent {

    data object OnBackClick : CounterofferUiEvent()

    data class OnLegalClick(val tag: String) : CounterofferUiEvent()

    data object OnReturnPremiumClick : CounterofferUiEvent()

    data object OnRideWithBoostClick : CounterofferUiEvent()
}
