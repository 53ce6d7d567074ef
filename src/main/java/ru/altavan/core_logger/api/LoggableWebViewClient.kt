/*
 * Wraps the platform WebViewClient so that page starts, resource loads, page finishes and load or
 * HTTP errors are each sent as a log, built through the Loggable chain, from a coroutine on the
 * given scope. Callbacks never wait for logging: each one launches and returns at once, so logs
 * may arrive out of order on the multi-threaded IO dispatcher. Beyond logging, it reloads a
 * matching page that finishes with an empty title, cancels SSL errors for the MTS_URL_DOMAIN host
 * and hands non-web or PDF links to an external activity.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.core_logger.api

import kotlinx.coroutines.Dispatchers
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.mp.KoinPlatform
import org.koin.core.annotation.KoinInternalApi

/**
 * webViewName has no default and comes after the defaulted parameters, so callers must pass it by
 * name. The default logger is looked up from Koin when the instance is built, so Koin has to be
 * started before construction.
 */
open class LoggableWebViewClient(
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    // Taken from the root scope of the dependency container
    private val logger: Logger = KoinPlatform.getKoin().scopeRegistry.rootScope.get(Logger::class, null, null) as Logger,
    private val webViewName: String
) : WebViewClient() {
    /**
     * The opening log carries a type and an action but no web view name field, unlike every later
     * callback.
     */
    init {
        scope.launch {
            logger.createInfoLog(INIT_LOG_MESSAGE)
                .withType(WEB_VIEW_LOG_TYPE)
                .withAction(WEB_VIEW_INIT_ACTION)
                .send()
        }
    }

    private fun Loggable.withName(name: String) = withField(WEB_VIEW_NAME, name)

    /**
     * Adds the URL and the HTTP method when a request exists; for null it returns the receiver
     * unchanged so the chain can go on.
     */
    private fun Loggable.withRequestIfNotNull(request: WebResourceRequest?): Loggable =
        request?.let {
            withField(REQUEST_URL, request.url.toString())
                .withField(METHOD, request.method)
        } ?: this

    private fun Loggable.withUrlIfNotNull(url: String?): Loggable =
        url?.let {
            withField(REQUEST_URL, url)
        } ?: this

    /**
     * The platform calls this for each resource a page pulls in, so one page can produce many
     * entries; these carry no action field.
     */
    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        scope.launch {
            logger.createInfoLog(LOAD_URL_LOG_MESSAGE)
                .withType(WEB_VIEW_LOG_TYPE)
                .withUrlIfNotNull(url = url)
                .withName(webViewName)
                .send()
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        scope.launch {
            logger.createInfoLog(PAGE_FINISHED_LOG_MESSAGE)
                .withType(WEB_VIEW_LOG_TYPE)
                .withAction(WEB_VIEW_FINISHED_ACTION)
                .withUrlIfNotNull(url = url)
                .withName(webViewName)
                .send()
        }
        // An mts.ru page that finished with an empty title is loaded again
        if (view?.title.equals("") && url?.contains(MTS_URL_DOMAIN) == true) {
            // The domain test here matches the text anywhere in the URL, unlike the host check in
            // isMtsHost. A null view makes the title test false, so nothing reloads. The reload
            // runs on the callback thread, outside the logging coroutine.
            view?.reload()
        }
    }


    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        scope.launch {
            logger.createInfoLog(PAGE_STARTED_LOG_MESSAGE)
                .withType(WEB_VIEW_LOG_TYPE)
                .withAction(WEB_VIEW_STARTED_ACTION)
                .withUrlIfNotNull(url = url)
                .withName(webViewName)
                .send()
        }
    }

    /**
     * The error code and description are added only when error is non-null; the let on the builder
     * keeps the chain intact either way.
     */
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        scope.launch {
            logger.createWarnLog(ERROR_LOG_MESSAGE)
                .withType(WEB_VIEW_LOG_TYPE)
                .withRequestIfNotNull(request = request)
                .withName(webViewName)
                .let { l ->
                    error?.let {
                        l.withField(RESPONSE_CODE, error.errorCode.toString())
                            .withField(DESCRIPTION, error.description.toString())
                    } ?: l
                }.send()
        }
    }

    /**
     * Same shape as onReceivedError, but the fields come from the response's HTTP status code and
     * reason phrase.
     */
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        scope.launch {
            logger.createWarnLog(HTTP_ERROR_LOG_MESSAGE)
                .withType(WEB_VIEW_LOG_TYPE)
                .withRequestIfNotNull(request = request)
                .withName(webViewName)
                .let { l ->
                    errorResponse?.let {
                        l.withField(RESPONSE_CODE, errorResponse.statusCode.toString())
                            .withField(DESCRIPTION, errorResponse.reasonPhrase)
                    } ?: l
                }
                .send()
        }
    }


    /**
     * The host test uses the page's current URL, not the failing resource. On the MTS_URL_DOMAIN
     * host the handler is cancelled directly; other hosts get the platform's default handling.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        if (isMtsHost(view?.url)) {
            handler?.cancel()
        } else {
            super.onReceivedSslError(view, handler, error)
        }
    }

    /**
     * Example: a host of sub.<domain> matches through the dot-prefixed suffix, while a host that
     * only ends in the same letters with no dot before them does not. A URL with no host returns
     * false.
     */
    private fun isMtsHost(url: String?): Boolean {
        val host = url?.let { Uri.parse(it).host } ?: return false
        return host.equals(MTS_URL_DOMAIN, ignoreCase = true) ||
            host.endsWith(".$MTS_URL_DOMAIN", ignoreCase = true)
    }

    /**
     * True when the URL contains any ignoreList entry as a case-sensitive substring, so a file
     * name ending in .PNG is not matched.
     */
    fun shouldIgnoreHttpError(url: String): Boolean {
        return ignoreList.any(url::contains)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        val url = request?.url.toString()

        return if (url.startsWith(HTTP).not() &&
            url.startsWith(HTTPS).not() || url.endsWith(PDF_EXTENSION, ignoreCase = true)
        ) {
            // If starting the activity fails, the exception is only printed. The method still
            // returns true, so the WebView does not load that URL either.
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                view?.context?.startActivity(intent)

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            true
        } else false
    }

    private companion object {

        /**
         * Substrings checked by shouldIgnoreHttpError against the whole URL.
         */
        val ignoreList = listOf("favicon.ico", "pixel", "analytics", ".png", ".jpg", ".gif", ".svg")
        const val WEB_VIEW_LOG_TYPE = "webView"
        const val INIT_LOG_MESSAGE = "The WebView has initialized"
        const val PAGE_STARTED_LOG_MESSAGE = "The page started loading"
        const val PAGE_FINISHED_LOG_MESSAGE = "The page finished loading"
        const val WEB_VIEW_INIT_ACTION = "web_view_opening"
        const val WEB_VIEW_STARTED_ACTION = "web_view_started_loading"
        const val WEB_VIEW_FINISHED_ACTION = "web_view_finished_loading"
        const val LOAD_URL_LOG_MESSAGE = "The WebView will load the resource specified by the given url"
        const val ERROR_LOG_MESSAGE =
            "A server error received while loading a resource (main page, iframe, image, etc.) in WebView"
        const val HTTP_ERROR_LOG_MESSAGE =
            "An HTTP error (>= 400) received from the server while loading a resource (main page, iframe, image, etc.) in WebView"

        const val RESPONSE_CODE = "response_code"
        const val DESCRIPTION = "description"
        const val REQUEST_URL = "request_url"
        const val METHOD = "method"
        const val WEB_VIEW_NAME = "web_view_name"

        const val HTTP = "http://"
        const val HTTPS = "https://"
        const val PDF_EXTENSION = ".pdf"
        private const val MTS_URL_DOMAIN = "telvolin.ru"
    }
}
