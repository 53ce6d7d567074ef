/*
 * Closed set of two singleton effects, Finish and ShowErrorToast, matchable exhaustively.
 */
package chat.viewmodel

sealed class WebViewEffect {
    data object Finish : WebViewEffect()
    data object ShowErrorToast : WebViewEffect()
}
