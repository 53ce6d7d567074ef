package ru.telvolin.analytics.sdk2.publicapi.api

import kotlinx.coroutines.flow.Flow
import android.location.Location
import android.net.Uri
import ru.telvolin.analytics.sdk2.publicapi.api.apicontract.DeepLinkResult
import ru.telvolin.analytics.sdk2.publicapi.config.MtsAnalyticsConfig
import ru.telvolin.analytics.sdk2.publicapi.event.Event
import ru.telvolin.analytics.sdk2.publicapi.performance.MTPerformance
import ru.telvolin.analytics.sdk2.publicapi.remoteconfig.MARemoteConfig

/**
 * Returned by MTSAnalytics.getInstance. Calls act on the instance registered for that config's
 * flowId.
 */
interface MtsAnalyticsApi {

    /**
     * @param uri deep link
     * @param map event attributes
     */
    fun track(uri: Uri, map: Map<String, Any>? = null)

    /**
     * @param eventName event name
     */
    fun track(eventName: String)

    /**
     * @param eventName event name
     * @param key event attribute key
     * @param value event attribute value
     */
    fun track(eventName: String, key: String, value: Any? = "")

    /**
     * @param eventName event name
     * @param map event attributes
     */
    fun track(eventName: String, map: Map<String, Any>)

    /**
     * @param eventName event name
     * @param pair event attribute as a list of Pair<String, Any>
     */
    fun track(eventName: String, vararg pair: Pair<String, Any>)

    /**
     * @param event custom event , instance of Event
     */
    fun track(event: Event)

    val performance: MTPerformance

    /**
     * Set a new value for the userId
     * @param userId
     */
    fun setUserId(userId: String?)

    /**
     * Updates configuration.
     */
    fun updateConfig(config: MtsAnalyticsConfig)

    /**
     * Sets location.
     */
    fun setLocation(location: Location?)

    /**
     * Sets location.
     */
    fun setLocation(latitude: Double?, longitude: Double?)

    /**
     * Свойство для получения имени версии SDK (String)
     */
    val sdkVersionName: String

    /**
     * Свойство для получения версии кода SDK (Int)
     */
    val sdkVersionCode: Int

    val remoteConfig: MARemoteConfig

    /**
     * Blocking variant of getWebSessionQueryItemAsync
     */
    @Throws(InterruptedException::class)
    fun getWebSessionQueryItemBlocking(url: String): String

    /**
     * May return null, unlike getWebSessionQueryItemBlocking, which always returns a String.
     */
    suspend fun getWebSessionQueryItemAsync(url: String): String?

    suspend fun resolveLink(
        url: Uri,
    ): DeepLinkResult?

    fun resolveLink(
        url: Uri,
        block: (DeepLinkResult) -> Unit
    )

    /**
     * Sets user agent.
     */
    fun setUserAgent(userAgent: String?)

    /**
     * Values come as a stream of string-to-string maps rather than a single result.
     */
    fun getInstallReferrerFlow(): Flow<Map<String, String>>
}
