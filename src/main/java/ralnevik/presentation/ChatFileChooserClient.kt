/*
 * Routes a page's file-upload requests to an activity-result launcher, storing the page's callback
 * in shared Compose state for the launcher's result handler to answer.
 */
package ralnevik.presentation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState

internal class ChatFileChooserClient(
    private val fileChooserLauncher: ActivityResultLauncher<Intent>,
    private val fileCallback: MutableState<ValueCallback<Array<Uri>>?>
) : WebChromeClient() {
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallbackInstance: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // A still-pending earlier request is answered with null, cancelling it, so only one
        // callback is held at a time.
        fileCallback.value?.onReceiveValue(null)
        fileCallback.value = filePathCallbackInstance

        return try {
            val intent = fileChooserParams?.createIntent()
            fileChooserLauncher.launch(intent ?: return false)
            return true
        } catch (e: ActivityNotFoundException) {
            // Nothing was launched, so no result will answer the stored callback.
            fileCallback.value = null
            false
        }
    }
}
