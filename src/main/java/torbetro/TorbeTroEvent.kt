package torbetro

sealed class TorbeTroEvent {

    /**
     * The only event; it starts the auth URL request in TorbeTroViewModel.
     */
    data object OnFetchData : TorbeTroEvent()
}
