/*
 * Hosts a web page inside a Compose screen, or shows a reserve-auth dialog in its place when the
 * state asks for it. The AndroidView factory creates the WebView and stores it in webViewState,
 * which the two LaunchedEffect blocks read later. One effect pushes an OTP code from the system
 * into the page through JavaScript, and the other installs a client and loads state.url. Page
 * start and finish, HTTP errors and intercepted requests go back through onEvent, and a spinner
 * covers the page while either loading flag is set.
 */
package melsalio.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.mutableStateOf
import androidx.activity.compose.BackHandler
import kotlinx.coroutines.delay
import org.json.JSONObject
import theme.components.PanelSpinner
import modifiers.screenTag
import app.design.palette.LegacyPalette
import app.config.DesignSystem
import ru.altavan.core_logger.api.LoggableWebViewClient
import ru.altavan.feature_auth.impl.presentation.melsaLio.MelsaLioEvent
import cyvirio.ui.CyviRioTopBar
import ru.altavan.feature_auth.impl.presentation.melsaLio.MelsaLioState
import ui.compose.systemBarsConfiguration

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun MelsaLioView(state: MelsaLioState, onEvent: (MelsaLioEvent) -> Unit) {
	// Holds the WebView built by the factory so the effects can reach it; it stays null until the
	// factory runs, and while the dialog is shown no WebView is composed.
	val webViewState = remember { mutableStateOf<WebView?>(null) }

	BackHandler { onEvent(MelsaLioEvent.OnBackPressed) }

	if (state.showTryReserveAuthDialog) {
		ReserveAuthDialog { onEvent(MelsaLioEvent.OnTryReserveDialogApprove) }
	} else {
		Box(
			modifier = Modifier.screenTag("MelsaLioScreen"),
			contentAlignment = Alignment.Center,
		) {
			Scaffold(
				modifier = Modifier
					.systemBarsPadding()
					.imePadding(),
				topBar = {
					CyviRioTopBar(
						onEvent = { onEvent(MelsaLioEvent.OnBackPressed) },
					)
				},
				containerColor = DesignSystem.colors.background.primary,
			) { scaffold ->
				AndroidView(
					factory = { context: Context ->
						WebView(context).apply {
							layoutParams = ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT
							)

							// JavaScript and DOM storage are switched on here because the page is
							// driven through evaluateJavascript; LOAD_NO_CACHE makes every load
							// and retry fetch fresh content.
							settings.apply {
								loadWithOverviewMode = true
								javaScriptEnabled = true
								javaScriptCanOpenWindowsAutomatically = true
								useWideViewPort = true
								domStorageEnabled = true
								cacheMode = WebSettings.LOAD_NO_CACHE
							}

							isFocusable = true
							isFocusableInTouchMode = true

							// Publishing the instance here lets the effects below call
							// evaluateJavascript and loadUrl; before this they find null and skip
							// the call.
							webViewState.value = this
						}
					},
					modifier = Modifier
						.fillMaxSize()
						.padding(scaffold),
				)
			}

			//Для прогресса show/hide
			PanelSpinner(
				isVisible = state.pageIsLoading || state.requestLoading,
			)
		}
	}

	//Наблюдаем за otpCodeFromSystem и вводим в вебвью
	LaunchedEffect(state.otpCodeFromSystem) {
		// Runs again for each new code; JSONObject.quote escapes the code and wraps it in quotes,
		// so 1234 is sent as setOtpCode("1234"); and reaches the page as a JavaScript string.
		if (state.otpCodeFromSystem.isNullOrEmpty().not()) {
			val webView = webViewState.value
			webView?.evaluateJavascript("setOtpCode(${JSONObject.quote(state.otpCodeFromSystem)});", null)
		}
	}
	LaunchedEffect(state.url) {
		if (state.url.isNullOrEmpty()) return@LaunchedEffect
		val authUrl = state.url ?: return@LaunchedEffect
		// The short wait gives the factory time to create the WebView before the client and URL
		// are applied; if the WebView is still null, both calls are skipped.
		delay(100)

		// A new client with its own loadCount starting at zero is installed each time state.url
		// changes, so retries start over for each URL.
		webViewState.value?.webViewClient = object : LoggableWebViewClient(webViewName = "melsaLioWebView") {
			private var loadCount = 0

			override fun onPageFinished(view: WebView?, url: String?) {
				super.onPageFinished(view, url)
				onEvent(MelsaLioEvent.OnPageLoadingFinished(url = url))
				// A blank page counts as a failed load and is retried: with retriesCount 2 the URL
				// is reloaded twice, the third blank page sends OnRetriesLimit, and later blank
				// pages send nothing.
				if (url.toString().contains("about:blank")) {
					if (loadCount < state.retriesCount) {
						loadCount++
						view?.loadUrl(authUrl)
					} else if (loadCount == state.retriesCount) {
						onEvent(MelsaLioEvent.OnRetriesLimit)
					}
				}
			}

			override fun onReceivedHttpError(
				view: WebView?,
				request: WebResourceRequest?,
				errorResponse: WebResourceResponse?
			) {
				super.onReceivedHttpError(view, request, errorResponse)
				onEvent(MelsaLioEvent.OnReceivedWebViewError(request, errorResponse))
			}

			override fun shouldOverrideUrlLoading(
				view: WebView?,
				request: WebResourceRequest?
			): Boolean {
				request?.url?.let { onEvent(MelsaLioEvent.OnReceivedRequest(it)) }
				val reqUrl = request?.url?.host
				return if (reqUrl != null &&
					reqUrl.contains("rideco")
				) {
					// Returning true stops the WebView from loading any URL whose host contains
					// this substring; the request was already passed to onEvent above for
					// handling.
					true
				} else {
					super.shouldOverrideUrlLoading(view, request)
				}
			}

			override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
				super.onPageStarted(view, url, favicon)
				onEvent(MelsaLioEvent.OnPageLoadingStarted(url))
			}
		}
		webViewState.value?.loadUrl(authUrl)
	}

	// Applies the same background color to the system bars as the screen container.
	systemBarsConfiguration(DesignSystem.colors.background.primary)
}
