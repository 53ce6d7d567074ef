/*
 * Shows a payment page in a WebView inside Compose, with a spinner over it while the screen state
 * is LOADING, and reports page progress back through onEvent. The AndroidView factory creates the
 * WebView once and keeps it in webViewRef. Each time state.url changes, a new client built from
 * the current state is attached and the URL is loaded. The client turns navigation to the success
 * or error URL into a CloseWebView event, and turns load errors into reports or payload entries.
 */
package app.bepaid.webview

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import bepaid.webview.ScreenState
import bepaid.webview.ViewEvent
import bepaid.webview.WebViewState
import theme.AppTheme
import ru.altavan.core_logger.api.LoggableWebViewClient

@Composable
fun WebViewBePaidView(
    state: WebViewState,
    onEvent: (ViewEvent) -> Unit,
) {
    // Holds the WebView created by the factory so the effect below can reach it; remember keeps
    // the holder across recompositions.
    val webViewRef = remember { mutableStateOf<WebView?>(null) }
    // imePadding shrinks the box while the soft keyboard is shown, so fields in the page stay
    // above it.
    Box(modifier = Modifier.fillMaxSize().imePadding()) {
        Column {
            AndroidView(
                factory = { context: Context ->
                    WebView(context).apply {
                        settings.apply {
                            loadWithOverviewMode = true
                            // JavaScript and DOM storage are enabled for the page's scripts; wide
                            // viewport with overview mode fits the page width to the screen.
                            javaScriptEnabled = true
                            useWideViewPort = true
                            domStorageEnabled = true
                        }
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        webViewRef.value = this // Store reference
                    }
                },
            )
        }

        // Box stacks its children in order, so the spinner drawn after the Column sits centred on
        // top of the WebView; every other screen state shows the page alone.
        when (state.screenState) {
            ScreenState.LOADING -> {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(40.dp),
                    color = AppTheme.colors.background.brand,
                    strokeWidth = 5.dp,
                    strokeCap = StrokeCap.Round
                )
            }
            else -> {
                //do nothing
            }
        }
    }

    // Keyed on the URL, so the block runs on first composition and again only when the URL
    // changes; the client built here captures that state, so a change to successUrl or errorUrl
    // alone is not seen until the URL changes.
    LaunchedEffect(state.url) {
        // Nothing to load without a URL
        if (state.url.isEmpty()) {
            return@LaunchedEffect
        }
        // If the WebView has not been created yet, the reference is null and nothing is loaded.
        webViewRef.value?.apply {
            // The client is set before loadUrl so the first navigation already passes through its
            // callbacks.
            webViewClient = createWebViewClient(state, onEvent)
            loadUrl(state.url)
        }
    }
}

/**
 * Builds the client that maps WebView callbacks to ViewEvents; successUrl and errorUrl are read
 * from the state passed in here, not from later states.
 */
private fun createWebViewClient(
    state: WebViewState,
    onEvent: (ViewEvent) -> Unit
) = object : LoggableWebViewClient(webViewName = "bePaidWebView") {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Sent for each finished page, before the payload entry that records the callback.
        onEvent(ViewEvent.ChangeLoadingStatus)
        onEvent(ViewEvent.ExtendPayload(key = "onPageFinished", value = "called"))
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        // Fires for every resource the page loads, so this event is sent many times per page with
        // the same key and value.
        onEvent(ViewEvent.ExtendPayload(key = "onLoadResource", value = "called"))
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Matching is a substring test on the whole request URL: with successUrl "/done", a
        // request to .../pay/done?id=1 counts as success. A null request becomes the text "null".
        val success = state.successUrl.isNotEmpty() && request?.url.toString().contains(state.successUrl)
        val error = request?.url.toString().contains(state.errorUrl)
        // An empty URL matches every request, so it is never treated as a redirect target
        return when {
            success -> {
                if (state.successUrl.isEmpty()) return false
                // Returning true keeps the WebView from loading the page, and the outcome is
                // reported as CloseWebView(true).
                onEvent(ViewEvent.CloseWebView(true))
                true
            }

            // Checked only when success is false, so a URL containing both strings counts as
            // success.
            error -> {
                if (state.errorUrl.isEmpty()) return false
                onEvent(ViewEvent.CloseWebView(false))
                true
            }

            else -> false
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onEvent(ViewEvent.ExtendPayload(key = "onPageStarted", value = "called"))
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Null fields become the text "null" through toString, so the map always holds all three
        // keys.
        val payload = mapOf(
            "status" to error?.errorCode.toString(),
            "errorMessage" to error?.description.toString(),
            "isForMainFrame" to request?.isForMainFrame.toString(),
        )

        // Only a main-frame failure counts as a failed payment; failures of images, scripts and
        // other subresources are only added to the payload.
        if (request?.isForMainFrame == true) {
            onEvent(
                ViewEvent.SendPaymentResultReport(
                    isSuccess = false,
                    key = "onReceivedError",
                    value = payload.toString(),
                )
            )
        } else {
            onEvent(
                ViewEvent.ExtendPayload(
                    key = "onReceivedError",
                    value = payload.toString(),
                )
            )
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, error)
        // Without a request or its URL there is nothing to report against, so the error is
        // dropped.
        request ?: return
        val url = request.url?.toString() ?: return
        val isForMainFrame = request.isForMainFrame
        // A null response is reported with status 0.
        val statusCode = error?.statusCode ?: 0
        // URLs that shouldIgnoreHttpError accepts produce no event at all.
        if (shouldIgnoreHttpError(url)) {
            return
        }
        val payload = mapOf(
            "status" to statusCode.toString(),
            "errorMessage" to error?.reasonPhrase.toString(),
            "isForMainFrame" to isForMainFrame.toString(),
        )

        // As in onReceivedError, a 500 on the page itself becomes a failed payment report, while a
        // 404 on a subresource only extends the payload.
        if (isForMainFrame) {
            onEvent(
                ViewEvent.SendPaymentResultReport(
                    isSuccess = false,
                    key = "onReceivedHttpError",
                    value = payload.toString(),
                )
            )
        } else {
            onEvent(
                ViewEvent.ExtendPayload(
                    key = "onReceivedHttpError",
                    value = payload.toString(),
                )
            )
        }
    }

}
