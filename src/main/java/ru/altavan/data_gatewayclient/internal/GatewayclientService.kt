/*
 * Retrofit endpoints on the gateway client, covering payment web views, acquiring settings,
 * geolocation and push registration. Every path starts with a slash, so Retrofit resolves it from
 * the base URL's host root and drops any path on the base URL. All calls suspend.
 */
package ru.altavan.data_gatewayclient.internal

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import app.subscription4.PaymentProvider
import ru.altavan.data_gatewayclient.api.entity.AcquiringResponse
import ru.altavan.data_gatewayclient.api.entity.BePaidSettingsResponse
import ru.altavan.data_gatewayclient.api.entity.EcommpaySettingsRequest
import ru.altavan.data_gatewayclient.api.entity.ObdetorSettingsResponse
import ru.altavan.data_gatewayclient.api.entity.GeolocationResponse
import ru.altavan.data_gatewayclient.api.entity.PushTokenRequest
import ru.altavan.data_gatewayclient.api.entity.PushWooshDataRequest
import ru.altavan.data_gatewayclient.api.entity.YookassaWebViewResponse

internal interface GatewayclientService {

    /**
     * This is a POST that carries no body, and it still returns settings.
     */
    @POST("/gatewayclient/api/v1/bepaid/addcard/webview")
    suspend fun getBePaidSettings(): BePaidSettingsResponse

    @POST("/gatewayclient/api/v1/ecommpay/webview")
    suspend fun getObdetorSettings(
        @Body request: EcommpaySettingsRequest
    ): ObdetorSettingsResponse

    @GET("/gatewayclient/api/v1/location/geolocation")
    suspend fun getGeolocation(
        @Query("lat") latitude: Double,
        @Query("lng") longitude: Double,
    ): GeolocationResponse

    /**
     * priorityAcquiring becomes a query string through Retrofit's string conversion, which is
     * toString() unless a converter factory supplies its own.
     */
    @GET("/gatewayclient/api/v1/payment/acquiring_settings")
    suspend fun getAcquiring(
        @Query("countryCode") countryCode: String,
        @Query("cityName") cityName: String,
        @Query("priorityAcquiring") priorityAcquiring: PaymentProvider
    ): AcquiringResponse


    /**
     * This is a POST whose arguments travel only as query parameters.
     */
    @POST("/gatewayclient/api/v1/yookassa/addcard/webview")
    suspend fun getYookassaWebViewUrl(
        @Query("cardPayType") cardPayType: String,
        @Query("url") url: String,
    ): YookassaWebViewResponse

    /**
     * The Unit return discards any response body; only a failed call raises.
     */
    @POST("/gatewayclient/api/v1/devices/my/token")
    suspend fun sendMessagingToken(@Body pushTokenRequest: PushTokenRequest)

    @POST("/gatewayclient/api/v1/pushwoosh/devices")
    suspend fun sendPushWooshData(@Body pushWooshDataRequest: PushWooshDataRequest)
}
