// Stand-in for the Custom Tabs intent (androidx.browser's CustomTabsIntent, imported here as browser.TabIntent; not served):
// the page opens in the browser with a plain ACTION_VIEW intent, without the tab's title or bar settings.
package browser

import android.content.Context
import android.content.Intent
import android.net.Uri

class TabIntent private constructor(val intent: Intent) {

    fun launchUrl(context: Context, url: Uri) {
        context.startActivity(intent.setData(url))
    }

    /** The title and bar settings are a browser tab's; a plain browser page has neither. */
    class Builder {
        fun setShowTitle(showTitle: Boolean) = this

        fun setUrlBarHidingEnabled(enabled: Boolean) = this

        fun build() = TabIntent(Intent(Intent.ACTION_VIEW))
    }
}
