package review

import android.content.Context
import android.content.pm.PackageManager

/**
 * Whether the in-app review can be shown: the review flow runs through the Play Store, so it is
 * available only where the store app is installed.
 */
object ReviewAvailability {
    private const val PLAY_STORE_PACKAGE = "com.android.vending"

    fun isInstalled(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(PLAY_STORE_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
