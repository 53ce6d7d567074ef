/*
 * Immutable screen state whose defaults are empty strings for the URLs, LOADING for the phase and
 * an empty payload map.
 */
package bepaid.webview

data class WebViewState(
    val url: String = "",
    val successUrl: String = "",
    val errorUrl: String = "",
    val screenState: ScreenState = ScreenState.LOADING,
    val payload: Map<String, String> = emptyMap(),
) {
    /**
     * Prints under the name WebViewBePaidState rather than the class name.
     */
    override fun toString(): String {
        return "WebViewBePaidState(url=$url, successUrl=$successUrl, errorUrl=$errorUrl, screenState=$screenState, payload=$payload)"
    }
}
