/*
 * Draws the acquiring page as a column with a back icon over a WebView. The WebView loads the
 * state's url, exposes the binding object to page scripts, and passes the token and acquiring
 * value in once a page from the starting origin finishes. The back icon only emits BackClicked and
 * leaves the reaction to the caller. Because origin is checked against the first history entry,
 * pages reached on another scheme, host or port get nothing.
 */
package webview.acquiring

import android.content.Context
import android.net.Uri
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.design.palette.LegacyPalette
import app.resources2.DrawableIds
import app.ui.compose.unboundedClickable
import webview.acquiring.viewmodel.BindingEffect
import webview.acquiring.viewmodel.WebViewAcquiringEvent
import webview.acquiring.viewmodel.WebViewAcquiringState
import org.json.JSONObject
import ru.altavan.core_logger.api.LoggableWebViewClient

@Composable
fun WebViewAcquiringView(
    state: WebViewAcquiringState,
    webViewAcquiringJsAdapter: BindingEffect,
    onEvent: (WebViewAcquiringEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(LegacyPalette.instance.accentBlue)
            .systemBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(
                id = DrawableIds.ic_back,
            ),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(start = 20.dp, top = 12.dp)
                .unboundedClickable(enabled = true) {
                    onBackClick(onEvent)
                },
        )
        // The factory runs once, so the WebView is built from the state at first composition.
        // Later state changes neither reload it nor change the values it injects.
        AndroidView(
            factory = { context ->
                createWebView(state, webViewAcquiringJsAdapter, context)
            },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

private fun onBackClick(onEvent: (WebViewAcquiringEvent) -> Unit) {
    onEvent(WebViewAcquiringEvent.BackClicked)
}

private fun createWebView(
    state: WebViewAcquiringState,
    webViewAcquiringJsAdapter: BindingEffect,
    context: Context,
): WebView {
    return WebView(context).apply {
        webViewClient = createWebViewClient(
            token = state.token,
            acquiringToken = state.acquiring,
        )
        settings.apply {
            loadWithOverviewMode = true
            // JavaScript must be on for both the injected setToken and setAcquiring calls and the
            // Android interface to work.
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        // Page scripts see the binding object as the global Android. Only its methods marked
        // @JavascriptInterface can be called.
        addJavascriptInterface(webViewAcquiringJsAdapter, "Android")
        loadUrl(state.url)
    }
}

private fun createWebViewClient(
    token: String,
    acquiringToken: String,
): WebViewClient {
    return object : LoggableWebViewClient(
        webViewName = "acquiringWebView",
    ) {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // onPageFinished can fire for each page and redirect, so the origin check runs every
            // time before anything is injected.
            if (view == null || !isInitialOrigin(view, url)) return
            // Hand the token and acquiring data to the loaded page as quoted JS string literals
            val tokenScript = "setToken(${JSONObject.quote(token)});"
            val acqScript = "setAcquiring(${JSONObject.quote(acquiringToken)});"
            view?.evaluateJavascript(tokenScript, null)
            // The setToken call is queued before setAcquiring. Both run asynchronously, and their
            // results are discarded.
            view?.evaluateJavascript(acqScript, null)
        }
    }
}

/**
 * Compares scheme and host without regard to case, and port exactly, against history item 0; any
 * missing piece gives false. Uri.getPort returns -1 when no port is written, so an explicit :443
 * on one side and none on the other compares 443 with -1 and fails.
 */
private fun isInitialOrigin(view: WebView, url: String?): Boolean {
    val initialUrl = view.copyBackForwardList().getItemAtIndex(0)?.originalUrl ?: return false
    val initial = Uri.parse(initialUrl)
    val current = Uri.parse(url ?: return false)
    val scheme = current.scheme ?: return false
    val host = current.host ?: return false
    return scheme.equals(initial.scheme, ignoreCase = true) &&
        host.equals(initial.host, ignoreCase = true) &&
        current.port == initial.port
}
