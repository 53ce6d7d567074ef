/*
 * Decides how a full-screen web view treats its url once OnInitData arrives. An empty url closes
 * the view. A url that PdfOpener recognises as a PDF is logged and emitted as an OpenPdf side
 * effect. Any other url is copied into state as initialUrl. OnPdfError sends an error log, and
 * OnClose emits CloseWebView.
 */
package prinerix.viewmodel

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.web.PdfOpener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType

/**
 * ViewModel for full-screen WebView mode.
 * Handles the URL, logging and opening PDF links by another way.
 *
 * @property url URL to load
 * @property title Title to display
 */
class PrineRixViewModel(
    private val url: String,
    title: String,
    private val logger: Logger
) : BaseViewModel<WebViewState, WebViewSideEffect, ViewEvent>(
    WebViewState(title = title)
) {

    override fun handleEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.OnInitData -> handleUrl()
            is ViewEvent.OnPdfError -> logError(event.e)
            is ViewEvent.OnClose -> viewModelScope.launch {
                emitSideEffect(WebViewSideEffect.CloseWebView)
            }
        }
    }

    /**
     * The empty check runs before the PDF check, so an empty url is never passed to PdfOpener.
     */
    private fun handleUrl() {
        if (url.isEmpty()) {
            viewModelScope.launch { emitSideEffect(WebViewSideEffect.CloseWebView) }
        } else if (PdfOpener.isPdfUrl(url)) openPdfExternally(url)
        else viewModelScope.launch { updateState { copy(initialUrl = url) } }
    }

    private fun openPdfExternally(url: String) {
        // The log is sent in its own coroutine on the IO dispatcher, so the OpenPdf effect below
        // does not wait for it.
        viewModelScope.launch(Dispatchers.IO) {
            logger.createInfoLog("There was a pdf link for webView, trying to open by another way").run {
                withType("webView")
                    .withAction("pdf_opening")
                    .withField("url", url)
                    .send()
            }
        }

        viewModelScope.launch { emitSideEffect(WebViewSideEffect.OpenPdf(url)) }

    }

    private fun logError(exception: Exception) {
        viewModelScope.launch(Dispatchers.IO) {
            // The error log uses the same type, action and url fields as the info log, and adds
            // the exception.
            logger.createErrorLog("There was a pdf link for webView, trying to open by another way", exception).run {
                withType("webView")
                    .withAction("pdf_opening")
                    .withField("url", url)
                    .send()
            }
        }
    }

    companion object
}
