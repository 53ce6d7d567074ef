/*
 * Chooses the store link that the update screen opens. getStoreUrl picks one of two chains from
 * the configuration flag: when it is enabled it uses the com.example.mobility links, otherwise the
 * com.example.transit links. Each chain returns the first branch that matches: the AppStateChecker
 * result first, then checks for installed store packages, then a fixed fallback URL.
 */
package update.presentation

import android.app.Application
import android.content.pm.PackageManager
import configuration.api.FlagrSettings
import appstate.AppStateChecker

class StoreLinkManager(
    private val configurationRepository: FlagrSettings,
    private val application: Application,
) {

    private fun getDefaultStoreLink(): String {
        return when {
            AppStateChecker.isInstalled(application) ->
                "market://details?id=com.example.mobility"

            // Only reached when AppStateChecker reports false, so the Huawei marketplace scheme is
            // used only if that package is present.
            isPackageInstalled("com.huawei.appmarket") ->
                "appmarket://details?id=com.example.mobility"

            else -> "market://details?id=com.example.mobility"
        }
    }

    private fun getRustoreLink(): String {
        return when {
            AppStateChecker.isInstalled(application) ->
                "market://details?id=com.example.transit"

            // Order matters: if both store packages are installed, the ru.vk.store web link wins
            // over the appmarket scheme.
            isPackageInstalled("ru.vk.store") ->
                "https://apps.rustore.ru/app/com.example.transit"

            isPackageInstalled("com.huawei.appmarket") ->
                "appmarket://details?id=com.example.transit"

            else -> "https://apps.rustore.ru/app/com.example.transit"
        }
    }

    private fun isPackageInstalled(packageName: String): Boolean {
        // getPackageInfo throws NameNotFoundException for an absent package, so reaching the next
        // line means it is installed. Flags 0 asks for no extra package details.
        return try {
            application.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun getStoreUrl(): String {
        return if (configurationRepository.isEnabled) {
            getDefaultStoreLink()
        } else {
            getRustoreLink()
        }
    }

    companion object
}
