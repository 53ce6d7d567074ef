/*
 * Registers the device's push token by posting a PushTokenBody. The Completable carries only
 * success or failure.
 */
package ru.altavan.app.data.api.service

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import ru.altavan.app.data.api.model.PushTokenBody

interface BikesharingPushNotificationService {

    @POST("api/Fcm/token")
    @Headers("TokenNeeded: password")
    fun registerToken(@Body pushTokenModel: PushTokenBody): Completable

}
