/*
 * Reads OS, device and network facts from Build, a system property, ConnectivityManager and
 * PackageManager, each returned as a plain string or flag. All network queries go through the
 * capabilities of the active network. No connectivity service or no active network reads as false
 * or "none", and a missing Build value reads as empty.
 */
package app.datetime

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

/**
 * Device and network facts attached to logs, APM traces and support chat messages.
 */
object DeviceInfo2 {

    /**
     * The Play services package; areGoogleServicesInstalled reports true when PackageManager finds
     * it.
     */
    private const val GOOGLE_SERVICES_PACKAGE = "com.google.android.gms"
    /**
     * The values getNetworkClass returns; NETWORK_NONE means no capabilities could be read at all.
     */
    private const val NETWORK_NONE = "none"
    private const val NETWORK_WIFI = "wifi"
    private const val NETWORK_CELLULAR = "cellular"
    private const val NETWORK_ETHERNET = "ethernet"
    private const val NETWORK_OTHER = "other"

    fun getOsVersion(): String = Build.VERSION.RELEASE.orEmpty()

    /** For example "Android 14 (API 34)". */
    fun getOsInfo(): String = "Android ${getOsVersion()} (API ${Build.VERSION.SDK_INT})"

    fun brand(): String = Build.BRAND.orEmpty()

    fun model(): String = Build.MODEL.orEmpty()

    /** Maker and model, for example "Google Pixel 7". */
    fun getModelName(): String = listOf(Build.MANUFACTURER, Build.MODEL)
        .filterNot { it.isNullOrBlank() }
        .joinToString(" ")

    /** Version of the Java runtime the app runs on (ART). */
    fun runtimeVersion(): String = System.getProperty("java.vm.version").orEmpty()

    /**
     * Null when the connectivity service is unavailable or no network is active; the early return
     * inside the call argument covers the second case.
     */
    private fun capabilities(context: Context): NetworkCapabilities? {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return null
        return manager.getNetworkCapabilities(manager.activeNetwork ?: return null)
    }

    fun isVpnActive(context: Context): Boolean =
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true

    fun isVpnOn(context: Context): Boolean = isVpnActive(context)

    /**
     * The internet capability only says the network claims internet access; it is not the
     * validated capability.
     */
    fun isConnectedToInternet(context: Context): Boolean =
        capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    /** Kind of the active network: wifi, cellular, ethernet, other or none. */
    fun getNetworkClass(context: Context): String {
        val caps = capabilities(context) ?: return NETWORK_NONE
        // The first matching transport wins, so a network reporting both wifi and cellular is
        // named wifi.
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NETWORK_WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NETWORK_CELLULAR
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NETWORK_ETHERNET
            else -> NETWORK_OTHER
        }
    }

    fun networkType(context: Context): String = getNetworkClass(context)

    fun areGoogleServicesInstalled(context: Context): Boolean =
        try {
            // Flags 0 asks for no extra package details; only whether the lookup throws matters.
            context.packageManager.getPackageInfo(GOOGLE_SERVICES_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
}
