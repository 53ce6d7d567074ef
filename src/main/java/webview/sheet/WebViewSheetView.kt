/*
 * Hosts a WebView in Compose with JavaScript, DOM storage and wide-viewport settings, loading the
 * state's URL or an empty string when it is null.
 */
package webview.sheet

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import webview.sheet.state.WebViewSheetState

@Composable
fun WebViewSheetView(
    state: WebViewSheetState,
    onClose: () -> Unit
) {
    var webView by remember { mutableStateOf<WebView?>(null) }
    // The factory runs once, so later changes to state.url do not reload the page.
    AndroidView(
        factory =
        {
            WebView(it).apply {
                webViewClient = SheetWebViewClient()
                settings.loadWithOverviewMode = true
                settings.javaScriptEnabled = true
                settings.useWideViewPort = true
                settings.domStorageEnabled = true
                loadUrl(state.url ?: "")
                webView = this
            }
        },
        modifier = Modifier.fillMaxSize()
    )
    // Keyed on Unit, this disposes only when the view leaves composition, destroying the WebView
    // then.
    DisposableEffect(Unit) {
        onDispose {
            webView?.destroy()
            webView = null
        }
    }
    // Back walks the WebView history first and closes the sheet only when no earlier page is left.
    BackHandler {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            onClose()
        }
    }
}
