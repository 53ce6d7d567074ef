/*
 * Reports the active connection type and VPN flag using the deprecated NetworkInfo API.
 */
package ru.telvolin.analytics.sdk2

import android.net.ConnectivityManager

class NetworkTypeCollector(
    private val collector: DeviceInfoProviderImpl
) {

    @Suppress("DEPRECATION")
    suspend fun collect(): DeviceInfoValue {
        // Any exception gives an empty type and a null VPN flag instead of propagating.
        val (type, isVpn) = runCatching {
            val manager = collector.connectivityManager()

            val activeInfo = manager?.activeNetworkInfo
            val vpnActive = activeInfo?.type == ConnectivityManager.TYPE_VPN

            // With no manager or no active network, the else branch gives CELL. Mobile subtypes
            // unknown to the mapper also give CELL.
            val type = when (activeInfo?.type) {
                ConnectivityManager.TYPE_ETHERNET -> "ETHERNET"
                ConnectivityManager.TYPE_WIFI -> "WIFI"
                ConnectivityManager.TYPE_MOBILE ->
                    MobileNetworkTypeMapper.asMobileNetworkToString(activeInfo!!.subtype) ?: "CELL"
                else -> "CELL"
            }
            type to vpnActive

        }.getOrElse {
            "" to null
        }
        return DeviceInfoValue(type, isVpn)
    }
}
