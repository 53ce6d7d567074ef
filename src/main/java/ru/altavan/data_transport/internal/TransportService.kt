package ru.altavan.data_transport.internal

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import ru.altavan.data_transport.api.entity.BikeModelEntriesResponse
import ru.altavan.data_transport.api.entity.FreeScootersResponseModel
import ru.altavan.data_transport.api.entity.VehicleResponse

/**
 * These are Retrofit suspend endpoints. Each path starts with '/', so it resolves from the host
 * root and drops any path in the base URL. API versions differ per call. getScooter always sends
 * isQrCode as true unless overridden, and leaves out referral when it is null, because Retrofit
 * skips null query values. Calls returning Unit ignore the response body.
 */
internal interface TransportService {

    /**
     * Получить модели велосипедов
     */
    @GET("/gatewayclient/api/bikes/models")
    suspend fun getBikeModel(): BikeModelEntriesResponse

    /**
     * Получить все самокаты рядом
     * @param latitude широта
     * @param longitude долгота
     * @param radiusByMeters расстояние для поиска самокатов в метрах
     * @return список всех найденных самокатов
     */
    @GET("/gatewayclient/api/v2/transports")
    suspend fun getScooters(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("radiusByMeters") radiusByMeters: Double,
        @Query("useBluetooth") useBluetooth: Boolean
    ): FreeScootersResponseModel

    /**
     * Получение информации о самокате
     * @param scooterId [VehicleResponse.identifier]
     * @param isQrCode - передается всегда true
     * @param referralCode - зарезервировано
     * @return информация о самокате
     */
    @GET("/gatewayclient/api/v3/transports/{scooterId}")
    suspend fun getScooter(
        @Path("scooterId") scooterId: String,
        @Query("isQrCode") isQrCode: Boolean = true,
        @Query("referral") referralCode: String? = null
    ): VehicleResponse

    /**
     * Вызвать электронный замок самоката
     * @param identifier - [VehicleResponse.identifier]
     */
    @POST("/gatewayclient/api/v1/transports/{identifier}/openelectroniclock")
    suspend fun openScooterElectroLock(@Path("identifier") identifier: String)

    /**
     * Запрашиваем местоположение самоката
     * @param identifier идентификатор самоката
     */
    @POST("/gatewayclient/api/v3/transports/{identifier}/requestlocation")
    suspend fun requestLocation(@Path("identifier") identifier: String)
}
