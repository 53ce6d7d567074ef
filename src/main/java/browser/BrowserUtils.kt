package browser

import android.content.Context
import android.content.pm.PackageManager

object BrowserUtils {

    /** Whether an app of this package is installed. */
    fun isPackageInstalled(context: Context, packageName: String): Boolean =
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
}
