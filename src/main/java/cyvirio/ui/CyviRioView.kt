/*
 * Shows a web page in a WebView inside a Scaffold, under a back-only top bar, with a spinner drawn
 * over it. AndroidView builds the WebView once and keeps it in remembered state. Whenever
 * state.url changes, a fresh client is attached and that url is loaded. The client turns page,
 * error and navigation callbacks into CyviRioViewEvent calls, and the resulting state drives the
 * spinner.
 */
package cyvirio.ui

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.design.palette.LegacyPalette
import configuration.api.FlagrSettings
import ui.compose.systemBarsConfiguration
import kotlinx.coroutines.delay
import modifier2.testId
import org.koin.compose.koinInject
import ru.altavan.core_logger.api.LoggableWebViewClient
import ru.altavan.feature_auth.impl.presentation.cyviRio.CyviRioState2
import ru.altavan.feature_auth.impl.presentation.cyviRio.CyviRioViewEvent
import theme.AppTheme
import theme.components.PanelSpinner

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun CyviRioView(
	state: CyviRioState2,
	onEvent: (CyviRioViewEvent) -> Unit
) {
	val flagrSettings = koinInject<FlagrSettings>()
	// Holds the WebView that the factory creates so the url effect below can reach it; it stays
	// null until the factory has run.
	val webView = remember { mutableStateOf<WebView?>(null) }
	// System back and the top bar's icon both send the same OnBackPressed event.
	BackHandler {
		onEvent(CyviRioViewEvent.OnBackPressed)
	}
	Box(modifier = Modifier.testId("CyviRioScreen")) {
		Scaffold(
			Modifier.statusBarsPadding().navigationBarsPadding(),
			topBar = {
				CyviRioTopBar(
					onEvent = onEvent,
				)
			},
			backgroundColor = AppTheme.colors.background.primary,
			content = {
				AndroidView(
					modifier = Modifier.fillMaxSize().padding(it),
					factory = { ctx ->
						WebView(ctx).apply {
							layoutParams = ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT
							)
							settings.apply {
								// The fixed desktop user agent replaces the default one only while
								// the flag is active.
								if (flagrSettings.isActive) {
									userAgentString = USER_AGENT_MAC_OS_V10_15_SAFARI
								}
								loadWithOverviewMode = true
								javaScriptEnabled = true
								javaScriptCanOpenWindowsAutomatically = true
								useWideViewPort = true
								domStorageEnabled = true
								// Every load goes to the network and ignores cached responses.
								cacheMode = WebSettings.LOAD_NO_CACHE
							}
							isFocusable = true
							isFocusableInTouchMode = true

							webView.value = this
						}
					}
				)
			}
		)
		// The spinner shows while either the page or a request is loading.
		PanelSpinner(Modifier, state.pageIsLoading || state.requestLoading, false)
	}

	// A new url restarts this effect, and each run attaches a new client whose attempts counter
	// starts at 0.
	LaunchedEffect(state.url) {
		if (!state.url.isNullOrEmpty()) {
			// The calls below do nothing while webView.value is still null; this short wait comes
			// before them.
			delay(100)
			webView.value?.webViewClient = newWebViewClient(state.retriesCount, state.url, onEvent)
			webView.value?.loadUrl(state.url)

		}
	}

	systemBarsConfiguration(LegacyPalette.mistRose)
}

// Reloads the start url while the page ends up blank, up to retriesCount times
private fun newWebViewClient(
	retriesCount: Int,
	startUrl: String,
	onEvent: (CyviRioViewEvent) -> Unit
) = object : LoggableWebViewClient(
		webViewName = "cyviRioWebView",
	) {
		// Counts reloads made for the current url; it belongs to this client instance only.
		private var attempts = 0
		override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
			super.onPageStarted(view, url, favicon)
			onEvent(CyviRioViewEvent.OnPageLoadingStarted(url))
		}

		override fun onReceivedHttpError(
			view: WebView?,
			request: WebResourceRequest?,
			errorResponse: WebResourceResponse?
		) {
			super.onReceivedHttpError(view, request, errorResponse)
			onEvent(CyviRioViewEvent.OnReceivedWebViewError(request, errorResponse))
		}

		override fun onPageFinished(view: WebView?, url: String?) {
			super.onPageFinished(view, url)
			onEvent(CyviRioViewEvent.OnPageLoadingFinished(url))
			// A null url becomes the string "null" here, so it never counts as blank.
			if (url.toString().contains("about:blank")) {
				// With retriesCount 2, the first two blank finishes reload startUrl and raise
				// attempts to 2. The third matches attempts == retriesCount and sends
				// OnRetriesLimit, as does every later blank finish. With retriesCount 0, the first
				// blank finish sends OnRetriesLimit at once.
				if (attempts < retriesCount) {
					attempts++
					view?.loadUrl(startUrl)
				} else if(attempts == retriesCount) {
					onEvent(CyviRioViewEvent.OnRetriesLimit)
				}
			}
		}

		override fun shouldOverrideUrlLoading(
			view: WebView?,
			request: WebResourceRequest?
		): Boolean {
			val url = request?.url
			url?.let {
				onEvent(CyviRioViewEvent.OnReceivedRequest(url))
			}
			// Every request is reported first. Returning true stops the WebView from loading hosts
			// that contain the substring; all other hosts are left to the parent client.
			return if (request?.url?.host?.contains("urent") == true) {
				true
			} else {
				super.shouldOverrideUrlLoading(view, request)
			}
		}
	}

/**
 * Sent in place of the default user agent only when the flag is active.
 */
private const val USER_AGENT_MAC_OS_V10_15_SAFARI =
	"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Version/16.0 Safari/537.36"
