/*
 * Declares the backend contract: app version and device id accessors, a shared flow of
 * install-referrer maps, suspend operations (only sendEvent takes an argument), and a state flow
 * of device snapshots.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

internal interface AnalyticsBackend {
    fun getAppVersion(): String
    val installReferrerFlow: SharedFlow<Map<String, String>>
    fun getDeviceId(): String?

    suspend fun dispatch()
    suspend fun setEnabled(enabled: Boolean)
    suspend fun registerEvent()
    suspend fun refresh()
    suspend fun sendEvent(event: String)
    suspend fun loadConfig()
    suspend fun sendBatch()
    suspend fun saveSession()
    suspend fun handleResponse()

    fun observeState(): StateFlow<DeviceSnapshot>
}
