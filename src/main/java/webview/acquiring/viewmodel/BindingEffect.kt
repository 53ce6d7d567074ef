package webview.acquiring.viewmodel

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/**
 * Bridge the acquirer's page calls as the JS global "Android". The page calls it from the WebView's
 * JS thread, so the callback is posted to the main thread.
 */
class BindingEffect(private val onBack: () -> Unit) {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun onBack() {
        mainHandler.post { onBack.invoke() }
    }
}
