/*
 * A WebView that loads the auth page and turns page events into Kotlin callbacks. loadAuthPage
 * sets cookies for the base URL, configures the view and loads the pre-auth URL. The page reports
 * states through a JavaScript bridge named "opener". Those states are posted to the main thread
 * and acted on only while the current page shares the base URL's scheme, host and port. A success
 * binds the profile id to the session before authSuccess runs. HTTP and load errors reach
 * onWebViewError as string maps.
 */
package ru.telvolin.paysdkauth.presentation

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import cookie.setupCookies
import app.ui.extensions.hideKeyboard
import pay.session.PaySdk as AuthSession
import session.AuthStrings

internal class WebViewAuth @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {
    var authSuccess: (() -> Unit)? = null
    var authError: (() -> Unit)? = null
    var onWebViewError: ((Map<String, String>) -> Unit)? = null

    fun loadAuthPage(loginHint: String?) {
        CookieManager.getInstance().setupCookies(AuthSession.getBaseUrl())
        setupWebView()
        // The base URL is joined directly to "auth/pre", so the base needs a trailing slash to
        // form a valid path.
        val url = AuthSession.getBaseUrl() + "auth/pre" + "?" +
                "clientType" + "=" + "native" + "&" +
                "colorMode" + "=" + context.getString(AuthStrings.colorMode) + "&" +
                "appSessionId" + "=${AuthSession.getAppSessionId()}"

        if (loginHint == null) {
            loadUrl(url)
        } else {
             // The hint is URI-encoded, so a value like "a b" is sent as "a%20b".
             loadUrl("$url&login_hint=${Uri.encode(loginHint)}")
        }
    }

    private fun setupWebView() {
        // History is cleared and caching disabled so each load starts fresh rather than from
        // earlier pages or cached copies.
        clearHistory()
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.builtInZoomControls = true
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // The bridge is exposed to page scripts under the name "opener"; each state it delivers
        // goes through postAuthState.
        addJavascriptInterface(AuthJsBridge { postAuthState(this, it) }, "opener")
        webViewClient = AuthWebViewClient()
        webChromeClient = WebChromeClient()
        isVerticalScrollBarEnabled = true
        isHorizontalScrollBarEnabled = true
    }

    private fun postAuthState(webView: WebView, state: AuthState) {
        // Bridge calls arrive off the main thread, and WebView.url must be read on the UI thread,
        // hence the post.
        Handler(Looper.getMainLooper()).post {
            if (isAuthOrigin(webView.url)) {
                webView.handleAuthState(state)
            }
        }
    }

    private fun isAuthOrigin(url: String?): Boolean {
        // A null URL is rejected. An explicit port such as 443 differs from an omitted one, which
        // parses as -1, so both URLs must write the port the same way.
        val page = url?.let { Uri.parse(it) } ?: return false
        val base = Uri.parse("${AuthSession.getBaseUrl()}")
        return page.scheme.equals(base.scheme, ignoreCase = true) &&
                page.host.equals(base.host, ignoreCase = true) &&
                page.port == base.port
    }

    private fun WebView.handleAuthState(state: AuthState) {
        when (state) {
            AuthState.ErrorState -> authError?.invoke()
            is AuthState.ProfileState -> {
                AuthSession.bindProfile(state.profileId)
                authSuccess?.invoke()
            }
        }
    }


    private inner class AuthWebViewClient : WebViewClientCompat() {
        /**
         * Returning false lets the WebView load every navigation itself.
         */
        override fun shouldOverrideUrlLoading(mView: WebView, mRequest: WebResourceRequest): Boolean {
            return false
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            // The map carries the status code, method, reason phrase and request URL as strings.
            onWebViewError?.invoke(mapOf(
                "statusCode" to errorResponse.statusCode.toString(),
                "method" to request.method.toString(),
                "reason" to errorResponse.reasonPhrase,
                "url" to request.url.toString(),
            ))
            super.onReceivedHttpError(view, request, errorResponse)
        }


        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // The keyboard is hidden on each new page start.
            view?.hideKeyboard()
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceErrorCompat) {
            // Load failures carry the error code and description instead of an HTTP status.
            onWebViewError?.invoke(mapOf(
                "errorCode" to error.errorCode.toString(),
                "method" to request.method,
                "errorDescription" to error.description.toString(),
                "url" to request.url.toString()
            ))
            super.onReceivedError(view, request, error)
        }
    }
}
