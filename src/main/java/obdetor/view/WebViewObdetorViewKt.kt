/*
 * Shows HTML from the state in an embedded WebView, with a centred spinner on top while the state
 * asks for it. AndroidView's factory builds and sets up the WebView once, and stores it in
 * remembered state. The LaunchedEffect keyed on the HTML reads it from there, attaches a new
 * ObdetorWebViewClient with the current state, and loads the HTML against webViewUrl as base.
 * New-window requests go to ObdetorChromeClient, and both clients report through the same onEvent
 * callback.
 */
package obdetor.view

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.viewinterop.AndroidView
import app.config.DesignSystem
import obdetor.binding.ObdetorEvent
import obdetor.binding.ObdetorState

@Composable
fun WebViewObdetorView(
    state: ObdetorState,
    onEvent: (ObdetorEvent) -> Unit,
) {
    // Remembered so that the same WebView instance survives recomposition; it stays null until the
    // factory runs.
    val ecommpayWebViewState: MutableState<WebView?> = remember { mutableStateOf(null) }

    // imePadding shrinks the box while the keyboard is shown, so the page's input fields are not
    // covered.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .imePadding(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The factory runs only when the view is first created, and there is no update block,
            // so these settings stay fixed for the WebView's life.
            AndroidView(factory = { context ->
                WebView(context).apply {
                    // Together with useWideViewPort, this lays the page out at its viewport width
                    // and zooms it out to fit the screen.
                    settings.loadWithOverviewMode = true
                    // This lets scripts in the loaded HTML run and use localStorage and
                    // sessionStorage.
                    settings.javaScriptEnabled = true
                    settings.useWideViewPort = true
                    settings.domStorageEnabled = true
                    // Both window settings are needed for ObdetorChromeClient.onCreateWindow to be
                    // called when the page opens a new window.
                    settings.javaScriptCanOpenWindowsAutomatically = true
                    settings.setSupportMultipleWindows(true)

                    // Only the chrome client is set here; the page client is attached later, in
                    // the LaunchedEffect.
                    webChromeClient = ObdetorChromeClient(onEvent)

                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )

                    // This is how the LaunchedEffect below gets hold of the view.
                    ecommpayWebViewState.value = this
                }
            })
        }
        // It is drawn after the Column inside the Box, so it lies over the WebView.
        if (state.isProgressBarShown) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(DesignSystem.dimens.progress.size),
                color = DesignSystem.colors.accent.primary,
                strokeWidth = DesignSystem.dimens.progress.strokeWidth,
                strokeCap = StrokeCap.Round,
            )
        }
    }

    // The effect restarts only when the HTML text changes, so other state changes, such as the
    // progress flag, do not reload the page.
    LaunchedEffect(state.ecommpayHtml) {
        // Empty HTML means no client is attached and nothing is loaded.
        if (state.ecommpayHtml.isNotEmpty()) {
            // If this is still null, both safe calls below do nothing.
            val ecommpayWebView: WebView? = ecommpayWebViewState.value
            ecommpayWebView?.webViewClient = ObdetorWebViewClient(state, onEvent)
            // webViewUrl becomes the origin used for relative links and scripts, and the null
            // history URL leaves the default history entry.
            ecommpayWebView?.loadDataWithBaseURL(
                state.webViewUrl,
                state.ecommpayHtml,
                "text/html", "UTF-8", null
            )
        }
    }
}
