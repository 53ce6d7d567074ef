/*
 * Returns the AF_STORE meta-data value from the app's manifest, or an empty string when the entry
 * is missing or the lookup throws.
 */
package app.main

import android.app.Application
import android.content.pm.PackageManager
import app.deeplink2.NamedItem

class AppInstallStoreProvider(private val application: Application) : NamedItem {

    override fun getName(): String =
        try {
            val ai = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
            ai.metaData.getString("AF_STORE", "")
        } catch (e: Exception) {
            ""
        }
}
