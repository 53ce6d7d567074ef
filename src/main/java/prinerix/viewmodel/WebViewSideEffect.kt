/*
 * Commands the screen acts on: close itself or open a PDF URL.
 */
package prinerix.viewmodel

sealed class WebViewSideEffect {
    data object CloseWebView : WebViewSideEffect()
    data class OpenPdf(val url: String) : WebViewSideEffect()
}
