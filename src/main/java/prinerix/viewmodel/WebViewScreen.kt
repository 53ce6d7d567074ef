/*
 * Shows a page in an Android WebView under a top bar and routes back presses and view-model side
 * effects. The created WebView is kept in remembered state, filled in by the AndroidView factory,
 * so both the top-bar back button and the system back handler first step through page history and
 * only then send a close event. Init data is requested once on entry, and the WebView is destroyed
 * when the screen leaves composition. Side effects either close the screen or open a PDF; a close
 * event follows every PDF attempt, and a failed one is reported first.
 */
package prinerix.viewmodel

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.topbar.topBarWithSubtitle
import ru.altavan.core_logger.api.LoggableWebViewClient

@Composable
fun WebViewScreen(
    viewModel: PrineRixViewModel,
    close: () -> Unit,
    openPdf: (url: String) -> Unit
) {
    // Read through the state at call time so callbacks always see the current WebView
    var webView by remember { mutableStateOf<WebView?>(null) }
    val viewState by viewModel.collectAsState()
    // Nothing renders until the state carries an initial URL.
    viewState.initialUrl?.let { url ->
        topBarWithSubtitle(
            title = viewState.title,
            content = { WebViewContent(url) { webView = it } },
            onBackClick = { webView.navigateBack(viewModel) },
        )
    }
    DisposableEffect(Unit) {
        onDispose {
            // Nulling the state after destroy sends later back presses to the close branch instead
            // of the destroyed view.
            webView?.destroy()
            webView = null
        }
    }

    // A constant key runs this once per entry into composition, not on recomposition.
    LaunchedEffect(true) {
        viewModel.handleEvent(ViewEvent.OnInitData)
    }

    // The lambda reads webView through the state delegate when called, so keying only on viewModel
    // still reaches the newest view.
    val onNavigateBack: () -> Unit = remember(viewModel) {
        { webView.navigateBack(viewModel) }
    }

    BackHandler(onBack = onNavigateBack)

    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            WebViewSideEffect.CloseWebView -> close()
            is WebViewSideEffect.OpenPdf -> {
                try {
                    openPdf(sideEffect.url)
                } catch (e: Exception) {
                    viewModel.handleEvent(ViewEvent.OnPdfError(e))
                } finally {
                    // Runs after success and failure alike, so the screen always asks to close
                    // after the PDF hand-off.
                    viewModel.handleEvent(ViewEvent.OnClose)
                }
            }
        }
    }
}

@Composable
private fun WebViewContent(url: String, setWebView: (WebView) -> Unit) {
    AndroidView(
        factory = {
            WebView(it).apply {
                webViewClient = LoggableWebViewClient(webViewName = "commonWebView")
                settings.apply {
                    loadWithOverviewMode = true
                    javaScriptEnabled = true
                    useWideViewPort = true
                    domStorageEnabled = true
                }
                // The URL loads only in the factory, so a later initialUrl change does not reload
                // this view.
                loadUrl(url)
                setWebView(this)
            }

        },
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * A null receiver, before creation or after disposal, falls through to closing.
 */
private fun WebView?.navigateBack(viewModel: PrineRixViewModel) {
    if (this?.canGoBack() == true)
        this.goBack()
    else
        viewModel.handleEvent(ViewEvent.OnClose)
}
