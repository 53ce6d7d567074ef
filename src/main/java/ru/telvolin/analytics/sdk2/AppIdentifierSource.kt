/*
 * Exposes app and device identifiers, plus suspend loaders for them and for the network state.
 */
package ru.telvolin.analytics.sdk2

interface AppIdentifierSource {
    val appSetId: String?
    val advertisingId: String
    val timestamp: Long
    val deviceIp: String

    suspend fun loadAppSetId()
    suspend fun loadAdvertisingId()
    suspend fun loadLaunchId()
    suspend fun loadDeviceIp()
    suspend fun loadNetworkState()
}
