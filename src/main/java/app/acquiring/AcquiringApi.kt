/*
 * Declares suspending gateway calls for payment-provider settings, acquiring data, push token
 * registration, geolocation lookup, analytics submission, a raw POST and cache clearing. All calls
 * but sendPushWooshData and sendAppsFlyerData wrap their outcome in Result2, so those two give
 * callers no success or failure value.
 */
package app.acquiring

import app.result2.Result2
import java.math.BigDecimal
import ru.altavan.core_flagr.api.entity.PreferredAcquiringConfig
import ru.altavan.data_gatewayclient.api.entity.AcquiringData
import ru.altavan.data_gatewayclient.api.entity.AppsFlyerDataRequest
import ru.altavan.data_gatewayclient.api.entity.BePaidSettingsResponse
import ru.altavan.data_gatewayclient.api.entity.ObdetorSettingsResponse
import ru.altavan.data_gatewayclient.api.entity.GeolocationResponse
import ru.altavan.data_gatewayclient.api.entity.PushWooshDataRequest
import ru.altavan.data_gatewayclient.api.entity.YookassaCardType
import ru.altavan.data_gatewayclient.api.entity.YookassaWebViewResponse

interface AcquiringApi {
    suspend fun sendPushWooshData(request: PushWooshDataRequest)

    suspend fun getObdetorSettings(
        currency: String?,
        amount: BigDecimal?,
        publicId: String?
    ): Result2<ObdetorSettingsResponse>

    suspend fun getBePaidSettings(): Result2<BePaidSettingsResponse>

    suspend fun getYookassaWebView(
        yookassaCardType: YookassaCardType,
        deeplinkUrl: String?
    ): Result2<YookassaWebViewResponse>

    /**
     * A caller passing only country and city gets no priority acquiring, no forced update and
     * saving to cache, per the defaults.
     */
    suspend fun getAcquiring(
        countryCode: String?,
        cityName: String?,
        priorityAcquiring: PreferredAcquiringConfig.Acquiring? = null,
        forceUpdate: Boolean = false,
        saveToCache: Boolean = true
    ): Result2<AcquiringData>

    suspend fun registerPushToken(
        deviceId: String,
        token: String,
        messagingType: String,
    ): Result2<Unit>

    suspend fun getGeolocation(latitude: Double, longitude: Double): Result2<GeolocationResponse>

    suspend fun sendAppsFlyerData(request: AppsFlyerDataRequest)

    suspend fun fetchBePaidSettings(): Result2<BePaidSettingsResponse>

    /**
     * The body is raw text and may be null, and the response comes back as a String inside
     * Result2.
     */
    suspend fun postRequest(url: String, body: String?): Result2<String>

    suspend fun clearCache(): Result2<Unit>
}
