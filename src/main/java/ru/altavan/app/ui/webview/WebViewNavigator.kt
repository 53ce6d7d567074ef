/*
 * Opens WebViewActivity with a URL and title under the same extra keys that it reads.
 */
package ru.altavan.app.ui.webview

import android.content.Context
import android.content.Intent

class WebViewNavigator(private val context: Context) {

    fun openWebViewUrl(url: String, title: String) {
        with(Intent(context, WebViewActivity::class.java)) {
            putExtra("ru.altavan.key.url", url)
            putExtra("ru.altavan.key.screen_title", title)
            // Required when context is not an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
        }
    }

}
