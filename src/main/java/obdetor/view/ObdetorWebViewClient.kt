/*
 * Watches navigation, load and error callbacks of the embedded WebView and reports each of them
 * through onEvent. shouldOverrideUrlLoading compares every navigation URL with the successLink and
 * errorLink of the state given at construction. A match reports success or failure and stops that
 * navigation. Each page and resource callback sends an OnExtendPayload event named after the
 * callback, and onPageFinished first sends OnChangeLoadingStatus. Network and HTTP errors build a
 * map of status, message and main-frame flag. For the main frame it becomes a failed
 * SendPaymentResultReport; for subresources it is only sent as an OnExtendPayload.
 */
package obdetor.view

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import obdetor.binding.ObdetorEvent
import obdetor.binding.ObdetorState
import ru.altavan.core_logger.api.LoggableWebViewClient

/**
 * The state is captured once, so WebViewObdetorView builds a new client each time the HTML changes
 * in order to pick up new links.
 */
class ObdetorWebViewClient(
    private val state: ObdetorState,
    private val onEvent: (ObdetorEvent) -> Unit,
) : LoggableWebViewClient(webViewName = "obdetorWebView") {

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?,
    ): Boolean {

        val successLink = state.successLink
        val errorLink = state.errorLink

        return when {
            // A plain substring match is used. contains("") is true for every URL, so an empty
            // successLink is skipped here and the errorLink branch is still checked.
            successLink.isNotEmpty() && request?.url.toString().contains(successLink) -> {
                successLink.ifEmpty { return false }
                onEvent(ObdetorEvent.OnCardBindingSucceed)
                return true
            }

            // When request is null, the text compared is "null". An empty errorLink matches any
            // URL here, and the guard below then returns false so the page loads normally.
            request?.url.toString().contains(errorLink) -> {
                errorLink.ifEmpty { return false }
                onEvent(ObdetorEvent.OnCardBindingFailed)
                return true
            }
            else -> {
                // False lets WebView load the URL itself.
                false
            }
        }
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        // This fires for every resource a page fetches, so one page load can send many of these
        // events.
        onEvent(ObdetorEvent.OnExtendPayload("onLoadResource", "called"))
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Sent once per finished page, before that page's payload entry.
        onEvent(ObdetorEvent.OnChangeLoadingStatus)
        onEvent(ObdetorEvent.OnExtendPayload("onPageFinished", "called"))
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onEvent(ObdetorEvent.OnExtendPayload("onPageStarted", "called"))
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        super.onReceivedError(view, request, error)
        // Each value is passed through toString, so a missing error or request shows as "null"
        // rather than failing.
        val extraData = mapOf(
            "status" to error?.errorCode.toString(),
            "errorMessage" to error?.description.toString(),
            "isForMainFrame" to request?.isForMainFrame.toString()
        )

        // A null isForMainFrame counts as a subresource error.
        if (request?.isForMainFrame == true) {
            onEvent(ObdetorEvent.SendPaymentResultReport(false, "onReceivedError", extraData.toString()))
        } else {
            onEvent(ObdetorEvent.OnExtendPayload("onReceivedError", extraData.toString()))
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?,
    ) {
        super.onReceivedHttpError(view, request, errorResponse)

        // Without a request URL nothing is reported at all.
        val errorUrl = request?.url?.toString() ?: return
        val isMainFrame = request.isForMainFrame
        // A missing response is reported with status 0.
        val statusCode = errorResponse?.statusCode ?: 0

        // Errors whose URL shouldIgnoreHttpError accepts are dropped before any event is sent.
        if (shouldIgnoreHttpError(errorUrl)) {
            return
        }

        val extraData = mapOf(
            "status" to statusCode.toString(),
            "errorMessage" to errorResponse?.reasonPhrase.toString(),
            "isForMainFrame" to isMainFrame.toString()
        )

        if (isMainFrame) {
            onEvent(ObdetorEvent.SendPaymentResultReport(false, "onReceivedHttpError", extraData.toString()))
        } else {
            onEvent(ObdetorEvent.OnExtendPayload("onReceivedHttpError", extraData.toString()))
        }
    }
}
