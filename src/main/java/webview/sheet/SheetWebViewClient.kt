/*
 * Adjusts a logging WebView client for the sheet: it reloads pages whose title comes back empty,
 * and it cancels loads that hit an SSL error on one domain and its subdomains, passing other
 * errors to the base class.
 */
package webview.sheet

import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import ru.altavan.core_logger.api.LoggableWebViewClient

class SheetWebViewClient : LoggableWebViewClient(webViewName = "webViewSheet") {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Перезагружаем страницу, если она загрузилась с пустым заголовком
        if (view?.title.equals("")) {
            view?.reload()
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        val host = view?.url?.let { Uri.parse(it).host }
        // The leading-dot check means only real subdomains match, not hosts that merely end in the
        // same letters.
        if (host != null && (host == "telvolin.ru" || host.endsWith(".telvolin.ru"))) {
            handler?.cancel()
        } else {
            super.onReceivedSslError(view, handler, error)
        }
    }
}
