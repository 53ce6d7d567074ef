/*
 * Closed set of four singleton events covering loading, page load, closing and load errors.
 */
package chat.viewmodel

sealed class WebViewEvent {
    data object OnLoadUrl : WebViewEvent()
    data object OnPageLoaded : WebViewEvent()
    data object OnClose : WebViewEvent()
    data object OnLoadingError : WebViewEvent()
}
