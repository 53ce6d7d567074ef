/*
 * Receives postMessage calls from WebView JavaScript and runs the callback when the JSON payload
 * names either 3DS message and reports success.
 */
package app.webview

import android.webkit.JavascriptInterface
import app.ui.extensions.isTrue
import org.json.JSONObject

internal class ThreeDsBridge(private val onPostMessage: () -> Unit) {

    @JavascriptInterface
    fun postMessage(data: String, from: String) {
        try {
            // Malformed JSON or a missing "message" or "isSuccess" key throws, and the catch below
            // only prints it, so the callback does not run.
            val result = JSONObject(data)
            val bool = result.getString("message") == MESSAGE_3DS ||
                result.getString("message") == MESSAGE_3DS_V2

            if (bool && result.getBoolean("isSuccess").isTrue) {
                onPostMessage()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal companion object {
        private const val MESSAGE_3DS = "3dsMessage"
        private const val MESSAGE_3DS_V2 = "3ds2Message"
    }
}
