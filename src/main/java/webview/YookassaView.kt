/*
 * Shows the card binding page in a WebView inside a Compose layout and reports the page's
 * lifecycle back as PaymentEvent values. AndroidView's factory builds the WebView once and stores
 * it in a MutableState, so a LaunchedEffect keyed on state.url can load new addresses into it,
 * while a loader covers the page as long as state.isUrlLoading is true. The custom client catches
 * Mir Pay intents and the card binding return address, clears the loading flag when a page
 * finishes, and sorts load errors: main-frame failures become failed payment result reports, while
 * the rest are only added to the payload.
 */
package webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import app.cardbinding.PaymentEvent
import app.cardbinding.YookassaState
import mirpay.MirPayIntentHandler
import ru.altavan.core_logger.api.LoggableWebViewClient
import androidx.compose.foundation.layout.navigationBarsPadding
import app.ui.topbar.ProcessingState
import app.ui.topbar.ProcessingLoader

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun YookassaView(
    fragment: Fragment,
    state: YookassaState,
    scrollState: ScrollState,
    onEvent: (PaymentEvent) -> Unit,
) {
    // It is kept across recompositions so the LaunchedEffect can reach the WebView that the
    // factory created, and it stays null until the factory has run.
    val webView = remember { mutableStateOf<WebView?>(null) }

    Box(
        modifier = Modifier.fillMaxSize().navigationBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // There is no update block, so the client keeps the fragment and onEvent captured when
            // the view was first created.
            AndroidView(
                factory = { context -> createWebView(fragment, onEvent, webView, context) }
            )
        }

        if (state.isUrlLoading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                ProcessingLoader(ProcessingState.Loading)
            }
        }
    }

    // This runs again only when state.url changes, so assigning the same url twice does not reload
    // the page; a null or empty url loads nothing.
    LaunchedEffect(state.url) {
        val urlForLoading = state.url
        if (urlForLoading?.isNotEmpty() == true) {
            getWebView(webView)?.loadUrl(urlForLoading)
        }
    }
}

private fun createWebView(
    fragment: Fragment,
    onEvent: (PaymentEvent) -> Unit,
    webView: MutableState<WebView?>,
    context: Context
): WebView {
    val webViewInstance = WebView(context)
    // Together with useWideViewPort, overview mode lets the page lay out at its own width and
    // scale down to fit the screen.
    webViewInstance.settings.loadWithOverviewMode = true
    webViewInstance.settings.javaScriptEnabled = true
    webViewInstance.settings.useWideViewPort = true
    webViewInstance.settings.domStorageEnabled = true
    webViewInstance.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
    webViewInstance.webViewClient = createWebViewClient(
        fragment,
        onEvent,
    )
    // Storing the instance here is what lets getWebView hand it to the url-loading effect.
    webView.value = webViewInstance
    return webViewInstance
}

private fun getWebView(webView: MutableState<WebView?>): WebView? {
    return webView.value
}

@Suppress("CyclomaticComplexMethod")
private fun createWebViewClient(
    fragment: Fragment,
    onEvent: (PaymentEvent) -> Unit,
) =
    object : LoggableWebViewClient(webViewName = "yookassaWebView") {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?,
        ): Boolean {
            val url = request?.url
            val urlString = url?.toString().orEmpty()
            // Returning false lets the WebView load the address itself, and a request without a
            // url takes that path.
            return when {
                url == null -> false

                urlString
                    .contains("intent://pay.mironline") -> {
                    // The hosting fragment, if it can, takes over the Mir Pay intent
                    (fragment as? MirPayIntentHandler)?.onMirPayIntent(urlString)
                    // Returning true blocks navigation even when the fragment is not a
                    // MirPayIntentHandler, so in that case the intent is dropped.
                    true
                }

                urlString
                    .contains("https://payments.example/yookassa/addcard") -> {
                    // The return address is matched by substring and is never loaded. OnCardBindingSuccess
                    // is sent before OnCloseScreen, so the result is recorded before closing.
                    onEvent(PaymentEvent.OnCardBindingSuccess)
                    onEvent(PaymentEvent.OnCloseScreen)
                    true
                }

                else -> false
            }
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            // Resource loads, page starts and page finishes each append a marker keyed by the
            // callback name, with the value "called", to the payload.
            onEvent(PaymentEvent.OnExtendPayload("onLoadResource", "called"))
        }

        override fun onPageFinished(
            view: WebView?,
            url: String?,
        ) {
            super.onPageFinished(view, url)
            // The loader flag is cleared on every finished page, so the overlay hides whether or
            // not the page loaded well.
            onEvent(PaymentEvent.OnChangeLoadingStatus(false))
            onEvent(PaymentEvent.OnExtendPayload("onPageFinished", "called"))
        }

        override fun onPageStarted(
            view: WebView?,
            url: String?,
            favicon: Bitmap?,
        ) {
            super.onPageStarted(view, url, favicon)
            onEvent(PaymentEvent.OnExtendPayload("onPageStarted", "called"))
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?,
        ) {
            super.onReceivedError(view, request, error)
            // Map.toString gives text like {status=…, errorMessage=…, isForMainFrame=true}; a null
            // error or request turns its fields into the text "null".
            val data = mapOf(
                "status" to error?.errorCode.toString(),
                "errorMessage" to error?.description.toString(),
                "isForMainFrame" to request?.isForMainFrame.toString()
            ).toString()
            // Only a main-frame failure is reported as a failed payment result; failures of
            // subresources are kept in the payload only.
            if (request?.isForMainFrame == true) {
                onEvent(
                    PaymentEvent.SendPaymentResultReport(
                        isSuccess = false,
                        key = "onReceivedError",
                        value = data
                    )
                )
            } else {
                onEvent(PaymentEvent.OnExtendPayload("onReceivedError", data))
            }
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?,
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            // A null request or url drops the error without sending any event.
            if (request == null) return
            val url = request.url?.toString() ?: return
            val isMainFrame = request.isForMainFrame
            // A missing response is reported with status 0.
            val status = errorResponse?.statusCode ?: 0
            // Any url that shouldIgnoreHttpError accepts is dropped before an event is sent.
            if (!shouldIgnoreHttpError(url)) {
                val data = mapOf(
                    "status" to status.toString(),
                    "errorMessage" to errorResponse?.reasonPhrase.toString(),
                    "isForMainFrame" to isMainFrame.toString()
                ).toString()
                // This is the same main-frame split as in onReceivedError, but keyed
                // onReceivedHttpError and using the HTTP reason phrase as the message.
                if (isMainFrame) {
                    onEvent(
                        PaymentEvent.SendPaymentResultReport(
                            isSuccess = false,
                            key = "onReceivedHttpError",
                            value = data
                        ),
                    )
                } else {
                    onEvent(PaymentEvent.OnExtendPayload("onReceivedHttpError", data))
                }
            }
        }
    }
