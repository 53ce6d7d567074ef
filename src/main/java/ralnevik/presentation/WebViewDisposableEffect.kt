/*
 * Destroys the WebView held in shared state when the effect leaves composition, then clears that
 * reference.
 */
package ralnevik.presentation

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class WebViewDisposableEffect(
    private val webViewState: MutableState<WebView?>,
) : DisposableEffectResult {
    override fun dispose() {
        webViewState.value?.destroy()
        webViewState.value = null
    }

}
