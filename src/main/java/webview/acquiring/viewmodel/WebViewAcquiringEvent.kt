package webview.acquiring.viewmodel

sealed class WebViewAcquiringEvent {
    /** The screen is created: load the page settings. */
    data object Started : WebViewAcquiringEvent()

    /** The page asked to leave (through [BindingEffect]). */
    data object Dismissed : WebViewAcquiringEvent()

    /** The back arrow above the page. */
    data object BackClicked : WebViewAcquiringEvent()
}
