/*
 * Declares the backend HTTP contract as Retrofit suspend methods covering sign-in, transports,
 * rentals, zones, cards, profile, bonuses, subscriptions, bookings, passes and receipts. Each
 * method becomes one request: its path, query and body come from the annotations and arguments,
 * and the reply is converted into the declared model. Every method except getFlagrData sends a
 * TokenNeeded header. auth uses lang; sendSms, socialAuth and getModelOrderRules use client; all
 * others use password. getFlagrData takes a full @Url that replaces the base URL. Methods without
 * a return type discard the reply body and, like the rest, throw HttpException on a non-2xx
 * status, while sendHappinessCauses returns the raw Response for its caller to check.
 */
package ru.altavan.app.data.api.service

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

import ru.altavan.app.data.api.model.ActivationCancelBody
import ru.altavan.app.data.api.model.ActivitiesResponse
import ru.altavan.app.data.api.model.ActivityResponse
import ru.altavan.app.data.api.model.AuthResponse
import ru.altavan.app.data.api.model.AvailableUserProblemsResponse
import ru.altavan.app.data.api.model.BikeEndOrderRequestBody
import ru.altavan.app.data.api.model.BikeIdentifierRequestBody
import ru.altavan.app.data.api.model.BikeModelEntriesResponse
import ru.altavan.app.data.api.model.BindCardResponse
import ru.altavan.app.data.api.model.BonusPurchaseRequestBody
import ru.altavan.app.data.api.model.BonusesPacketsResponse
import ru.altavan.app.data.api.model.BonusesProfileResponse
import ru.altavan.app.data.api.model.BookingRequest
import ru.altavan.app.data.api.model.BookingResponse
import ru.altavan.app.data.api.model.CancelBookRequest
import ru.altavan.app.data.api.model.CardEntriesResponse
import ru.altavan.app.data.api.model.CardRequestBody
import ru.altavan.app.data.api.model.CityResponse
import ru.altavan.app.data.api.model.DeviceInfoRequestBody
import ru.altavan.app.data.api.model.FinishOrderResponse
import ru.altavan.app.data.api.model.FlagrRequestBody
import ru.altavan.app.data.api.model.FlagrResponse
import ru.altavan.app.data.api.model.FreeScootersResponseModel
import ru.altavan.app.data.api.model.MakeBikeOrderResponse
import ru.altavan.app.data.api.model.ModelOrderRulesResponse
import ru.altavan.app.data.api.model.OpenBikeRequestBody
import ru.altavan.app.data.api.model.OrdersPageResponse
import ru.altavan.app.data.api.model.PaymentZoneEntriesResponse
import ru.altavan.app.data.api.model.Post3DsBody
import ru.altavan.app.data.api.model.ProfileRequestBody
import ru.altavan.app.data.api.model.ProfileResponse
import ru.altavan.app.data.api.model.PushTokenBody
import ru.altavan.app.data.api.model.RentCostResponse
import ru.altavan.app.data.api.model.RentEndPhotoBody
import ru.altavan.app.data.api.model.RentFinishAllowResponse
import ru.altavan.app.data.api.model.RuleEndOrderResponse
import ru.altavan.app.data.api.model.ScooterFinishOrderRequestBody
import ru.altavan.app.data.api.model.ScooterOrderRequestBody
import ru.altavan.app.data.api.model.SmsResponse
import ru.altavan.app.data.api.model.SocialRequestBody
import ru.altavan.app.data.api.model.UserProblemsReport
import ru.altavan.app.data.api.model.VehicleResponse
import ru.altavan.app.data.api.model.ZonesResponse
import ru.altavan.app.data.api.model.cities.CityByCoordinatesResponse
import ru.altavan.app.data.api.model.daily.SolteTiaCitiesResponse
import ru.altavan.app.data.api.model.daily_pass.SolteTiaAvailableResponse
import ru.altavan.app.data.api.model.daily_pass.SolteTiaBuyRequestBody
import ru.altavan.app.data.api.model.daily_pass.SolteTiaBuyResponse
import ru.altavan.app.data.api.model.daily_pass.SolteTiaMyResponse
import ru.altavan.app.data.api.model.order_history.OrderReceiptsResponse
import ru.altavan.app.data.api.model.paymentInfo.PaymentInfoResponse
import ru.altavan.app.data.api.model.plus.PlusBuyRequestBody
import ru.altavan.app.data.api.model.plus.PlusCancelRequest
import ru.altavan.app.data.api.model.plus.PlusCancelResponse
import ru.altavan.app.data.api.model.plus.PlusRenewRequestBody
import ru.altavan.app.data.api.model.plus.SubscribeAvailableResponse
import ru.altavan.app.data.api.model.plus.UserSubscriptionsResponse
import ru.altavan.app.data.api.model.survey.HappinessRequestBody
import ru.altavan.app.data.api.model.wallet.promocode.PromoCodeRequestBody
import ru.altavan.app.data.api.model.wallet.promocode.PromoPaymentResponse

/**
 * Several methods share one endpoint and differ only in body or result type. Both makeOrder
 * overloads post to order/make, and Kotlin picks one by argument type; the scooter overload drops
 * the reply. getRentCost and getActivatedRate send the same verify GET but parse the reply into
 * different models. finishOrder and finishBicycleOrder share order/end. getOrders() sends cPage=1,
 * iOnPage=6 and order=StartDateTimeUtc:desc, because Kotlin fills in the defaults before the
 * Retrofit proxy sees the call.
 */
interface GatewayService {
    //авторизация
    @FormUrlEncoded
    @Headers("TokenNeeded: lang")
    @POST("api/v1/connect/token")
    suspend fun auth(@FieldMap map: Map<String, String>): AuthResponse

    //отправить код для входа
    @Headers("TokenNeeded: client")
    @POST("api/v1/mobile/code")
    suspend fun sendSms(@Body map: Map<String, String>): SmsResponse

    //отправить токен после социальной аутентификации
    @Headers("TokenNeeded: client")
    @POST("api/v1/mobile/social")
    suspend fun socialAuth(@Body body: SocialRequestBody): SmsResponse

    //получение списка городов
    @Headers("TokenNeeded: password")
    @GET("api/v1/cities")
    suspend fun getCities(): CityResponse

    /**
     * All four values go into the query string. useBluetooth is sent as false unless the caller
     * passes true, so getFreeScooters(10.0, 20.0, 500.0) produces latitude=10.0, longitude=20.0,
     * radiusByMeters=500.0 and useBluetooth=false.
     */
    @Headers("TokenNeeded: password")
    @GET("api/v2/transports")
    suspend fun getFreeScooters(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("radiusByMeters") radiusByMeters: Double,
        @Query("useBluetooth") useBluetooth: Boolean = false
    ) : FreeScootersResponseModel

    //получение данных о конкретном самокате
    @Headers("TokenNeeded: password")
    @GET("api/v3/transports/{scooterId}")
    suspend fun getFreeScooter(
        @Path("scooterId") scooterId: String
    ) : VehicleResponse

    //создание заказа
    @Headers("TokenNeeded: password")
    @POST("api/v1/order/make")
    suspend fun makeOrder(@Body bodyOrder: ScooterOrderRequestBody)

    //создание заказа (Bicycle) (отдельный метод, потому что другое тело запроса)
    @Headers("TokenNeeded: password")
    @POST("api/v1/order/make")
    suspend fun makeOrder(@Body body: OpenBikeRequestBody): MakeBikeOrderResponse

    //посмотреть моментальную стоимость
    @Headers("TokenNeeded: password")
    @GET("api/v1/order/verify/{identifier}")
    suspend fun getRentCost(
        @Path("identifier") identifier: String,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double
    ): RentCostResponse

    //посмотреть возможность завершения аренды
    @Headers("TokenNeeded: password")
    @GET("api/v1/order/verify/{identifier}")
    suspend fun getActivatedRate(
        @Path("identifier") identifier: String,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double
    ): RentFinishAllowResponse

    //завершение аренды
    @Headers("TokenNeeded: password")
    @POST("api/v1/order/end")
    suspend fun finishOrder(@Body bodyOrder: ScooterFinishOrderRequestBody): FinishOrderResponse

    //завершение аренды (Bicycle) (отдельный метод)
    @Headers("TokenNeeded: password")
    @POST("api/v1/order/end")
    suspend fun finishBicycleOrder(@Body bodyOrder: BikeEndOrderRequestBody): FinishOrderResponse

    //получить список зон
    @Headers("TokenNeeded: password")
    @GET("api/v1/zones")
    suspend fun getZones(): PaymentZoneEntriesResponse

    //получение списка карт
    @Headers("TokenNeeded: password")
    @GET("api/v1/cards")
    suspend fun getCards(): CardEntriesResponse

    //получить модели transport
    @Headers("TokenNeeded: client")
    @Deprecated("?")
    @GET("api/v1/transportmodels")
    suspend fun getModelOrderRules(): ModelOrderRulesResponse

    //привязать карту
    @Headers("TokenNeeded: password")
    @POST("api/v1/cloudpayments/card")
    suspend fun bindCard(@Body body: CardRequestBody): BindCardResponse

    //пост 3ds
    @Headers("TokenNeeded: password")
    @POST("api/v1/cloudpayments/post3ds")
    suspend fun post3ds(@Body body: Post3DsBody)

    //установка токена
    @Headers("TokenNeeded: password")
    @POST("api/v1/fcm/token")
    suspend fun registerToken(@Body pushTokenModel: PushTokenBody)

    //получение истории заказов
    @Headers("TokenNeeded: password")
    @GET("api/v1/orders/my")
    suspend fun getOrders(
        @Query("cPage") cPage: Int = 1,
        @Query("iOnPage") iOnPage: Int = 6,
        @Query("order") order: String = "StartDateTimeUtc:desc"
    ): OrdersPageResponse?

    //получение конкретного заказа
    @Headers("TokenNeeded: password")
    @GET("api/v1/orders/my/{orderId}")
    suspend fun getOrder(
        @Path("orderId") orderId: String
    ): ActivityResponse?

    //получение данных о модели велосипеда (byBike)
    @Headers("TokenNeeded: password")
    @GET("api/bikes/models")
    suspend fun getBikeModel(): BikeModelEntriesResponse

    //удаление карты
    @Headers("TokenNeeded: password")
    @DELETE("api/v1/cards/cards/{id}")
    suspend fun deleteCard(
        @Path("id") id: String
    )

    //получение данных flagr
    @POST
    suspend fun getFlagrData(
        @Url url: String,
        @Body body: FlagrRequestBody
    ): FlagrResponse

    //получение списка подходящих причин оценки поездки
    @Headers("TokenNeeded: password")
    @GET("api/v1/userproblems")
    suspend fun getUserProblems(): AvailableUserProblemsResponse

    //оценка поездки пользователем
    @Headers("TokenNeeded: password")
    @POST("api/v1/rating")
    suspend fun sendHappinessCauses(@Body body: HappinessRequestBody): Response<ResponseBody>

    //получение чеков по поездке
    @Headers("TokenNeeded: password")
    @GET("api/v1/paymentinfo/{id}/info")
    suspend fun getReceiptsForRide(
        @Path("id") id: String,
    ): OrderReceiptsResponse

    //места использования и парковки
    @Headers("TokenNeeded: password")
    @GET("api/v1/zones/uses")
    suspend fun getZonesUses() : ZonesResponse

    //места парковки
    @Headers("TokenNeeded: password")
    @GET("api/v1/zones/ends")
    suspend fun getZonesEnds(
        @Query("useZoneId") useZoneId: String
    ) : ZonesResponse

    //запрос местоположения транспорта
    @Headers("TokenNeeded: password")
    @POST("api/v3/transports/{identifier}/requestlocation")
    suspend fun requestLocation(
        @Path("identifier") identifier: String
    )

    //данные профиля пользователя
    @Headers("TokenNeeded: password")
    @GET("api/v1/profile")
    suspend fun getProfile(): ProfileResponse

    //сохранение данных по профилю
    @Headers("TokenNeeded: password")
    @POST("api/v1/profile")
    suspend fun saveProfile(@Body body: ProfileRequestBody)

    //отмена аренды
    @Headers("TokenNeeded: password")
    @POST("api/v1/order/cancel")
    suspend fun cancelActivation(@Body body: ActivationCancelBody)

    //правила завершения аренды
    @Headers("TokenNeeded: password")
    @GET("api/v1/ruleendorder")
    suspend fun getRuleEndOrder(): RuleEndOrderResponse

    //отправка фотографий на завершение аренды
    @Headers("TokenNeeded: password")
    @POST("api/v1/order/photos")
    suspend fun sendRentEndPhoto(@Body body: RentEndPhotoBody)

    //возобновление поездки
    @Headers("TokenNeeded: password")
    @POST("api/v1/order/resume")
    suspend fun continueOrder(@Body bodyOrder: ScooterOrderRequestBody)

    //приостановка поездки
    @Headers("TokenNeeded: password")
    @POST("api/v1/order/wait")
    suspend fun waitOrder(@Body bodyOrder: ScooterOrderRequestBody)

    //отправка жалобы после поездки
    @Headers("TokenNeeded: password")
    @POST("api/v1/userproblems")
    suspend fun sendUserProblemsReport(@Body userReport: UserProblemsReport)

    //установка карты по умолчанию
    @Headers("TokenNeeded: password")
    @PUT("api/v1/cards/{id}/default")
    suspend fun setDefaultCard(@Path("id") id: String)

    // получение списка бонусных пакетов для покупки
    @Headers("TokenNeeded: password")
    @GET("api/v1/bonuses/packets")
    suspend fun getBonusesPackets(): BonusesPacketsResponse

    // получение данных профиля бонусов пользователя (сколько доступно бонусов и т.п.)
    @Headers("TokenNeeded: password")
    @GET("api/v1/payment/profile")
    suspend fun getBonusesProfile(): BonusesProfileResponse

    /**
     * Posts a bonus purchase body and returns nothing, so the only sign of success is the call
     * finishing without an HttpException.
     */
    @Headers("TokenNeeded: password")
    @POST("api/v1/bonuses/purchase")
    suspend fun doPurchase(@Body body: BonusPurchaseRequestBody)

    /**
     * Posts device details under the profile path; the body is serialized by the configured
     * converter and the reply body is ignored.
     */
    @Headers("TokenNeeded: password")
    @POST("api/v1/profile/device")
    suspend fun sendDeviceInfo(@Body body: DeviceInfoRequestBody)

    /**
     * The brand is required, has no default and is placed in the query as given, so each caller
     * decides which brand's offers are listed.
     */
    @Headers("TokenNeeded: password")
    @GET("api/v1/subscriptions/available")
    suspend fun getAvailableSubscriptions(@Query("brand") brand: String): SubscribeAvailableResponse

    /**
     * Takes no user identifier; the path ends in /my and the request carries the password
     * TokenNeeded level.
     */
    @Headers("TokenNeeded: password")
    @GET("api/v1/subscriptions/my")
    suspend fun getMySubscriptions(): UserSubscriptionsResponse

    /**
     * Returns no model, unlike cancelSubscription, so a buy is confirmed only by the call
     * completing without an HttpException.
     */
    @Headers("TokenNeeded: password")
    @POST("api/v1/subscriptions/buy")
    suspend fun buySubscription(@Body body: PlusBuyRequestBody)

    /**
     * Uses its own renew path and body type, and like buySubscription returns nothing on success.
     */
    @Headers("TokenNeeded: password")
    @POST("api/v1/subscriptions/renew")
    suspend fun renewSubscription(@Body body: PlusRenewRequestBody)

    /**
     * Among the subscription write calls, only this one parses a reply, as PlusCancelResponse.
     */
    @Headers("TokenNeeded: password")
    @POST("api/v1/subscriptions/cancel")
    suspend fun cancelSubscription(@Body body: PlusCancelRequest): PlusCancelResponse

    // Отмена бронирования
    @Headers("TokenNeeded: password")
    @POST("api/v1/booking/cancel")
    suspend fun cancelBooking(@Body body: CancelBookRequest)

    // Повторное открытие замка
    @Headers("TokenNeeded: password")
    @POST("api/v1/orders/repeatopening")
    suspend fun repeatOpening(@Body body: BikeIdentifierRequestBody)

    /**
     * Creates a booking and returns BookingResponse. Its counterpart cancelBooking posts a
     * CancelBookRequest to the booking/cancel path.
     */
    @Headers("TokenNeeded: password")
    @POST("api/v1/booking/make")
    suspend fun makeBooking(@Body body: BookingRequest): BookingResponse

    /**
     * Uses the same paymentinfo/{id}/info path as getReceiptsForRide but parses the reply into
     * PaymentInfoResponse; Retrofit URL-encodes orderId before inserting it into the path.
     */
    @Headers("TokenNeeded: password")
    @GET("api/v1/paymentinfo/{orderId}/info")
    suspend fun getPaymentInfo(@Path("orderId") orderId: String) : PaymentInfoResponse

    /**
     * Reads the api/v1/dailyPass/available endpoint for one city; cityId is required and sent as a
     * query parameter.
     */
    @GET("api/v1/dailyPass/available")
    @Headers("TokenNeeded: password")
    suspend fun getAvailableSolteTia(@Query("cityId") cityId: String): SolteTiaAvailableResponse

    /**
     * Hits the same api/v1/cities path as getCities but adds an ordered flag and uses a different
     * model. Passing null leaves the parameter out, because Retrofit skips null query values.
     */
    @GET("api/v1/cities")
    @Headers("TokenNeeded: password")
    suspend fun getCitiesForSolteTia(@Query("ordered") ordered: Boolean?): SolteTiaCitiesResponse

    /**
     * Keep the CustomerSolteTia casing as written, because URL paths are case-sensitive.
     */
    @Headers("TokenNeeded: password")
    @POST("api/v1/CustomerDailyPass/buy")
    suspend fun buySolteTia(@Body body: SolteTiaBuyRequestBody): SolteTiaBuyResponse

    /**
     * getMySolteTia shares the CustomerSolteTia prefix with buySolteTia, not the solteTia
     * prefix of getAvailableSolteTia.
     */
    @GET("api/v1/CustomerDailyPass/my")
    @Headers("TokenNeeded: password")
    suspend fun getMySolteTia(): SolteTiaMyResponse

    /**
     * Posts with no body to the transport's openelectroniclock action under the api/v1 transports
     * prefix, whereas requestLocation uses api/v3; the identifier is path-encoded.
     */
    @Headers("TokenNeeded: password")
    @POST("api/v1/transports/{identifier}/openelectroniclock")
    suspend fun openScooterElectroLock(
        @Path("identifier") identifier: String
    )

    @GET("api/v1/insurance/{orderId}")
    @Headers("TokenNeeded: password")
    @Streaming
    suspend fun getInsurancePdf(@Path("orderId") id: String) : ResponseBody

    /**
     * Sends an explicit application/json Content-Type alongside TokenNeeded even though a GET has
     * no body, and reads the v2 activity path into ActivitiesResponse.
     */
    @GET("api/v2/activity")
    @Headers("TokenNeeded: password", "Content-Type: application/json")
    suspend fun getActivity(): ActivitiesResponse

    /**
     * Both coordinates are nullable, and a null one is omitted from the query, so
     * getCitiesByCoordinates(null, null) sends neither lat nor lng.
     */
    @GET("api/v1/cities/by_coordinates")
    @Headers("TokenNeeded: password")
    suspend fun getCitiesByCoordinates(
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?
    ): CityByCoordinatesResponse

    /**
     * Posts a promo code to the profile's promocode path and parses the reply as
     * PromoPaymentResponse.
     */
    @POST("api/v1/profile/promocode")
    @Headers("TokenNeeded: password")
    suspend fun activatePromoCodeFromPayment(
        @Body body: PromoCodeRequestBody,
    ): PromoPaymentResponse


}
