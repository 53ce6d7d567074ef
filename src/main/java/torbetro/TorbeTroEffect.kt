package torbetro

sealed class TorbeTroEffect {

    /**
     * TorbeTroViewModel emits this only with a non-blank authUrl.
     */
    data class ShowWebView(val authUrl: String) : TorbeTroEffect()

    data object ShowErrorToast : TorbeTroEffect()
}
