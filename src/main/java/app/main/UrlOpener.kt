/*
 * Opens a URL outside the app: in a Custom Tab when a specific browser package is installed,
 * otherwise through a plain ACTION_VIEW intent. Returns true once launched. If no activity can
 * take the URL, it shows a red toast and returns false.
 */
package app.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.deeplink2.DeepLinkHandler
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.showToastInActivity
import browser.BrowserUtils
import androidx.browser.customtabs.CustomTabsIntent

class UrlOpener : DeepLinkHandler {
    override fun handle(activity: FragmentActivity, url: Uri): Boolean =
        try {
            if (BrowserUtils.isPackageInstalled(activity, "com.android.chrome")) {
                // Установлен Chrome => открываем в Custom Tabs
                val customTabsIntent = CustomTabsIntent.Builder()
                    .setShowTitle(true)
                    .setUrlBarHidingEnabled(true)
                    .build()
                // The tab shows the page title and lets the URL bar hide on scroll.
                customTabsIntent.launchUrl(activity, url)
            } else {
                // либо открываем в стандартном browser
                val destination = Intent(Intent.ACTION_VIEW, url)
                activity.startActivity(destination)
            }
            true
        } catch (ex: ActivityNotFoundException) {
            // Only ActivityNotFoundException is caught; any other exception from either launch
            // path reaches the caller.
            val message = activity.getString(ResourceIds.openLinkError)
            activity.showToastInActivity(ToastMessage.RedMessage(message))
            false
        }
}
