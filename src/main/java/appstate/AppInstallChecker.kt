package appstate

import android.content.Context

/**
 * Whether Google Play services are on the device, which the Google map needs.
 */
object AppInstallChecker {
    private const val PLAY_SERVICES_PACKAGE = "com.google.android.gms"

    fun isInstalled(context: Context): Boolean =
        runCatching { context.packageManager.getPackageInfo(PLAY_SERVICES_PACKAGE, 0) }.isSuccess
}
