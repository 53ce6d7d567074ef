/*
 * Turns a page's request to open a new window into an OnHyperlinkClicked event carrying the link
 * that was last touched, and never creates the window.
 */
package obdetor.view

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import obdetor.binding.ObdetorEvent

class ObdetorChromeClient(private val onEvent: (ObdetorEvent) -> Unit) : WebChromeClient() {
    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?,
    ): Boolean {
        // The hit-test extra holds the URL under the last touch, and the event is skipped when it
        // is null, such as after a script call made with no touch.
        view?.hitTestResult?.extra?.let {
            onEvent(ObdetorEvent.OnHyperlinkClicked(url = it))
        }

        // Returning false tells WebView that no window is created, so resultMsg is never sent
        // back.
        return false
    }
}
