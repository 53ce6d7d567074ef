/*
 * Hosts 3-D Secure and external-authentication steps in a WebView, driven by the AuthStep given to
 * setConfirmationInfo. startConfirmation picks the action by step type: a challenge posts PaReq
 * and TermUrl to the ACS, a method step posts method data and then runs a fingerprint script, and
 * an external step loads its auth URL; submitCreq posts a CReq on its own. The inner client stores
 * each started URL in redirectedUrl and matches finished URLs against the step to call finish3DS.
 * The JavaScript bridge triggers checkRedirectState, which matches redirectedUrl to call
 * onSuccess, while the nullable callbacks report loading state, progress maps and errors.
 */
package ru.telvolin.paysdk.presentation.confirm3ds.view

import ssl.SslCertificateChecker
import confirm.AuthUrlInput
import confirm.PaymentInput
import confirm.Secure3DS2Input
import confirm.Secure3DSInput
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import app.payment.flow2.AuthStep
import app.payment.flow2.ExtAuthStep
import app.payment.flow2.ThreeDsChallenge
import app.payment.flow2.ThreeDsMethodStep
import app.ui.extensions.hideKeyboard
import app.webview.ThreeDsBridge
import resources.StringRes
import java.net.URLEncoder

class WebView3DSecure @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {
    /**
     * Read by startConfirmation, checkRedirectState and onPageFinished; while it is null or an
     * AuthStep of another subtype, all three do nothing for it.
     */
    private var confirmationInfo: AuthStep? = null
    var onSuccess: ((PaymentInput) -> Unit)? = null
    /**
     * Holds the URL last passed to onPageStarted, so checkRedirectState compares against the most
     * recent navigation rather than the finished one.
     */
    var redirectedUrl: String? = null
    var loadingState: ((Boolean) -> Unit)? = null
    var onThreeDS2ParamsResult: ((String) -> Unit)? = null
    var onAcsUrlSend: (() -> Unit)? = null
    var finish3DS: (() -> Unit)? = null

    /**
     * Set only by submitCreq and cleared by startConfirmation; onThreeDsPageFinished uses its host
     * to decide when the ACS page has loaded.
     */
    private var acsUrl: String? = null
    private var sslChecker: SslCertificateChecker? = null
    var onWebViewError: ((Map<String, String>) -> Unit)? = null
    var onStart3DSLoadUrl: ((Map<String, String>) -> Unit)? = null
    var onFinish3DSLoadUrl: ((Map<String, String>) -> Unit)? = null
    var onStart3DSFingerPrint: ((Map<String, String>) -> Unit)? = null
    var onFinish3DSFingerPrint: ((Map<String, String>) -> Unit)? = null

    init {
        configureWebView()
        // If the checker cannot be built, sslChecker stays null and every untrusted-certificate
        // error is cancelled.
        sslChecker = try {
            SslCertificateChecker(context)
        } catch (_: Throwable) {
            null
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        settings.apply {
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            builtInZoomControls = true
            javaScriptEnabled = true
            domStorageEnabled = true
            redirectedUrl = null
        }

        // The bridge is exposed to page scripts under the name "opener"; its callback is posted to
        // the main looper so checkRedirectState runs on the UI thread.
        addJavascriptInterface(
            ThreeDsBridge { Handler(Looper.getMainLooper()).post { checkRedirectState() } } ,
            "opener"
        )
        webViewClient = ThreeDSWebViewClient()
        webChromeClient = WebChromeClient()
        isVerticalScrollBarEnabled = true
        isHorizontalScrollBarEnabled = true
    }

    /**
     * Always clears the loading indicator first, even when no step matches and onSuccess is not
     * called.
     */
    private fun checkRedirectState() {
        loadingState?.invoke(false)

        when (val confirmInfo = confirmationInfo) {
            is ThreeDsChallenge -> {
                // The challenge step needs an exact match with termUrl, while the other steps only
                // need a substring of the URL.
                if (confirmInfo.termUrl == redirectedUrl) {
                    onSuccess?.invoke(Secure3DSInput(""))
                }
            }

            is ThreeDsMethodStep -> {
                if (redirectedUrl?.contains("3ds2/confirm") == true) {
                    onSuccess?.invoke(Secure3DS2Input(""))
                }
            }

            is ExtAuthStep -> {
                if (redirectedUrl?.contains("payment/confirm") == true) {
                    onSuccess?.invoke(AuthUrlInput(confirmInfo.authUrl))
                }
            }

            else -> {
                // no-op
            }
        }
    }

    private fun submitPaReq(confirmInfoData: ThreeDsChallenge) {
        // Form encoding keeps values from breaking the key=value&key=value body; for example "a
        // b&c" becomes "a+b%26c".
        val urlContent = buildString {
            append("PaReq=")
            append(URLEncoder.encode(confirmInfoData.paReq, "UTF-8"))
            append("&TermUrl=")
            append(URLEncoder.encode(confirmInfoData.termUrl, "UTF-8"))
        }
        // postUrl sends the bytes as a POST body to the ACS.
        postUrl(confirmInfoData.acsUrl, urlContent.toByteArray())
        onAcsUrlSend?.invoke()
    }

    private fun submitThreeDsMethod(confirmInfoData: ThreeDsMethodStep) {
        val threeDsMethodData = confirmInfoData.threeDsMethodData
        val threeDsMethodUrl = confirmInfoData.threeDsMethodUrl

        // If either the data or the URL is null or empty, nothing is posted, but the fingerprint
        // is still fetched below.
        if (!threeDsMethodData.isNullOrEmpty() && !threeDsMethodUrl.isNullOrEmpty()) {
            val urlContent = buildString {
                append("threeDSMethodData=")
                append(URLEncoder.encode(threeDsMethodData, "UTF-8"))
            }
            postUrl(threeDsMethodUrl, urlContent.toByteArray())
        }

        fetchFingerPrint()
    }

    private fun loadExtAuthUrl(extAuth: ExtAuthStep) {
        loadUrl(extAuth.authUrl)
    }

    private fun fetchFingerPrint() {
        onStart3DSFingerPrint?.invoke(mapOf("fingerPrintFetch" to "start"))
        // The callback gets the script's result as a JSON-encoded string and passes it on
        // unchanged after reporting the finish.
        evaluateJavascript(context.getString(StringRes.fingerprintScript)) {
            onFinish3DSFingerPrint?.invoke(mapOf("fingerPrintFetch" to "finish"))
            onThreeDS2ParamsResult?.invoke(it)
        }
    }

    /**
     * Saves acsUrl before posting so that a method step's page-finish handler can match the ACS
     * host afterwards.
     */
    fun submitCreq(acsUrl: String, cReq: String) {
        this.acsUrl = acsUrl
        val urlContent = buildString {
            append("creq=")
            append(URLEncoder.encode(cReq, "UTF-8"))
        }
        val postData = urlContent.toByteArray()
        postUrl(acsUrl, postData)
        onAcsUrlSend?.invoke()
    }

    /**
     * setConfirmationInfo must be called first; otherwise only loadingState(true) fires here, and
     * this method turns nothing off again.
     */
    fun startConfirmation() {
        loadingState?.invoke(true)
        // Clearing acsUrl means only a later submitCreq can re-enable the host match in
        // onThreeDsPageFinished.
        acsUrl = null

        when (val confirmInfo = confirmationInfo) {
            is ThreeDsChallenge -> submitPaReq(confirmInfo)
            is ThreeDsMethodStep -> submitThreeDsMethod(confirmInfo)
            is ExtAuthStep -> loadExtAuthUrl(confirmInfo)
            else -> {
                // no-op
            }
        }
    }

    fun setConfirmationInfo(confirmInfoData: AuthStep) {
        confirmationInfo = confirmInfoData
    }

    private inner class ThreeDSWebViewClient : WebViewClientCompat() {
        /**
         * Returning false lets the WebView follow every navigation itself, so each redirect passes
         * through onPageStarted and updates redirectedUrl.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) = false

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceErrorCompat) {
            onWebViewError?.invoke(mapOf(Pair("errorCode", error.errorCode.toString()),
                Pair("method", request.method),
                Pair("errorDescription", error.description.toString()),
                Pair("url", request.url.toString())))
            super.onReceivedError(view, request, error)
        }

        override fun onPageFinished(view: WebView, url: String) {
            onFinish3DSLoadUrl?.invoke(mapOf("finishLoadUrl" to url))
            // Chooses the completion check by the current step; a null or unknown step only gets
            // the finish-load report above.
            when (val confirmInfo = confirmationInfo) {
                is ThreeDsChallenge -> checkCardPageFinished(confirmInfo, url)
                is ThreeDsMethodStep -> onThreeDsPageFinished(url)
                is ExtAuthStep -> onPaymentConfirmPageFinished(url)
                else -> {
                    // no-op
                }
            }
            super.onPageFinished(view, url)
        }

        private fun checkCardPageFinished(paymentProcessCard3DS: ThreeDsChallenge, url: String) {
            loadingState?.invoke(false)
            // The challenge ends only when the page that loaded is exactly the TermUrl.
            if (url == paymentProcessCard3DS.termUrl)
                finish3DS?.invoke()
        }

        private fun onThreeDsPageFinished(url: String) {
            val acsUrl = acsUrl
            // The loading indicator is cleared only for pages on the ACS host, and only after
            // submitCreq has set acsUrl.
            if (!acsUrl.isNullOrEmpty()) {
                val host = Uri.parse(acsUrl).host
                // A URL without a host yields an empty string, and contains("") is true, so any
                // finished page then clears loading.
                if (url.contains(host.orEmpty()))
                    loadingState?.invoke(false)
            }

            if (url.contains("3ds2/confirm"))
                finish3DS?.invoke()
        }

        private fun onPaymentConfirmPageFinished(url: String) {
            loadingState?.invoke(false)

            if (url.contains("payment/confirm"))
                finish3DS?.invoke()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            url?.let {
                onStart3DSLoadUrl?.invoke(mapOf("startLoadUrl" to it))
            }
            // Each new page start hides the soft keyboard before redirectedUrl is updated.
            view?.hideKeyboard()
            redirectedUrl = url
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            onWebViewError?.invoke(mapOf(Pair("statusCode", errorResponse.statusCode.toString()),
                Pair("method", request.method.toString()),
                Pair("reason", errorResponse.reasonPhrase),
                Pair("url", request.url.toString())))
            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // Only SSL_UNTRUSTED errors are handed to the checker; any other primary error, a null
            // error, or a missing checker leads to cancel.
            val isNeedClientCheck = error?.primaryError == SslError.SSL_UNTRUSTED
            val isTrusted = if (isNeedClientCheck) {
                sslChecker?.isTrusted(error) ?: false
            } else false
            if (isTrusted) {
                handler?.proceed()
            } else {
                handler?.cancel()
            }
        }
    }
}
