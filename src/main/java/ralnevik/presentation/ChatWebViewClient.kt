package ralnevik.presentation

import android.webkit.WebView
import androidx.compose.runtime.State
import org.json.JSONObject
import ru.altavan.core_logger.api.LoggableWebViewClient
import chat.viewmodel.WebViewEvent as WebViewRalneVikEvent

/**
 * Posts the start message and the user's name and email to the chat page once it has loaded, then
 * reports OnPageLoaded.
 */
internal class ChatWebViewClient(
    private val initialMessage: String,
    private val onEvent: (WebViewRalneVikEvent) -> Unit,
    private val targetUrl: State<String?>,
    private val userName: State<String?>,
    private val userEmail: State<String?>,

    ) : LoggableWebViewClient(
    webViewName = "webViewRalneVik"
) {

    override fun onPageFinished(webView: WebView?, url: String?) {
        super.onPageFinished(webView, url)
        // Only the page at the current target url gets the messages; other pages finish without
        // them.
        if (url == targetUrl.value) {
            // Values are passed as quoted JS string literals so quotes in them can't break the script;
            // an absent name or email is passed as null
            webView?.evaluateJavascript(
                /* script = */ "window.postMessage({type: 'setInitialChatMessage', payload: ${JSONObject.quote(initialMessage)}})",
                /* resultCallback = */ null
            )

            webView?.evaluateJavascript(
                /* script = */ "window.postMessage({type: 'init', payload: {name: ${userName.value?.let(JSONObject::quote)}, email: ${userEmail.value?.let(JSONObject::quote)}}})",
                /* resultCallback = */ null
            )
            // Reported only after both messages have been posted.
            onEvent(WebViewRalneVikEvent.OnPageLoaded)
        }
    }
}
