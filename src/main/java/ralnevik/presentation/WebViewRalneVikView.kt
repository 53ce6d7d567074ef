/*
 * Hosts the chat page in an Android WebView inside Compose, sending page-load events and back
 * presses to the caller's event handler and handling file uploads. The factory builds the WebView
 * once and keeps it in webViewState, so a later URL change can reload it and disposal can destroy
 * it. File picking shares one callback state: the chrome client stores the page's callback, and
 * the launcher's result handler answers and clears it.
 */
package ralnevik.presentation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import app.resources2.R
import chat.viewmodel.WebViewEvent as WebViewRalneVikEvent
import chat.viewmodel.WebViewRalneVikState
import theme.components.PanelSpinner

@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun WebViewRalneVikView(
    state: WebViewRalneVikState,
    onEvent: (WebViewRalneVikEvent) -> Unit
) {
    val webViewState: MutableState<WebView?> = remember { mutableStateOf(null) }
    val fileCallback = remember { mutableStateOf<ValueCallback<Array<Uri>>?>(null) }
    val fileChooserLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val intent: Intent? = result.data
            val callback = fileCallback.value
            val uris = WebChromeClient.FileChooserParams.parseResult(result.resultCode, intent)
            callback?.onReceiveValue(uris)
        } else {
            fileCallback.value?.onReceiveValue(null)
        }

        // The callback is cleared in both cases, so a later chooser request does not send null to
        // a callback that was already answered.
        fileCallback.value = null
    }

    val initialMessage = stringResource(R.string.web_view_start_message)
    // The factory runs only once and would capture the first values. These State holders let the
    // client read the latest URL, name and email when a page finishes loading.
    val url = rememberUpdatedState(state.url)
    val name = rememberUpdatedState(state.name)
    val email = rememberUpdatedState(state.email)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .navigationBarsPadding()
            .nestedScroll(rememberNestedScrollInteropConnection()),
        contentAlignment = Alignment.Center,
    ) {
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )

                    // initialMessage and onEvent, unlike url, name and email, are captured as they
                    // are when the WebView is created.
                    webViewClient = ChatWebViewClient(initialMessage, onEvent, url, name, email)
                    webChromeClient = ChatFileChooserClient(
                        fileChooserLauncher = fileChooserLauncher,
                        fileCallback = fileCallback
                    )
                    // JavaScript and DOM storage are enabled for the chat page, while zoom, zoom
                    // controls and the wide viewport are turned off.
                    settings.run {
                        loadWithOverviewMode = false
                        javaScriptEnabled = true
                        useWideViewPort = false
                        domStorageEnabled = true
                        setSupportZoom(false)
                        builtInZoomControls = false
                        displayZoomControls = false
                    }
                    // A null URL loads an empty string, and the LaunchedEffect below loads the
                    // real URL once one arrives.
                    loadUrl(state.url ?: "")
                    webViewState.value = this
                }
            },
            modifier = Modifier.fillMaxSize()
        )
        // The spinner is centred over the WebView by the Box and shows while state.isLoading is
        // true.
        PanelSpinner(isVisible = state.isLoading)
    }

    // Runs on first composition and again on each URL change. It is skipped while the URL is null
    // or empty or no WebView has been stored yet.
    LaunchedEffect(state.url) {
        if (!state.url.isNullOrEmpty())
            webViewState.value?.loadUrl(state.url)
    }

    // Keyed on Unit, so the WebView is destroyed only when this view leaves composition, not on
    // recomposition.
    DisposableEffect(Unit) {
        WebViewDisposableEffect(webViewState = webViewState)
    }

    // A back press does not navigate the WebView's history. It sends OnClose instead.
    BackHandler {
        onEvent(WebViewRalneVikEvent.OnClose)
    }
}
