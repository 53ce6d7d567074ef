package webview.acquiring.viewmodel

sealed class WebViewAcquiringEffect {
    data object CloseEvent : WebViewAcquiringEffect()

    /** Sign-up flows go on to the main screen instead of closing. */
    data object NavigateEvent : WebViewAcquiringEffect()
}
