package webview.acquiring.viewmodel

/**
 * The acquirer's card page and the two values handed to it once it has loaded: the user's access
 * token and the acquirer's service token.
 */
data class WebViewAcquiringState(
    val url: String = "",
    val token: String = "",
    val acquiring: String = "",
)
