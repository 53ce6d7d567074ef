/*
 * Process-wide singleton whose plain properties are assigned by callers, while userId and deviceId
 * are recomputed on every read from the stored profile and the Amplitude instance.
 */
package ru.altavan.app.data.storage

import com.amplitude.api.Amplitude

import ru.altavan.app.data.api.model.plus.SubscribeAvailableResponse
import ru.altavan.app.data.api.model.plus.UserSubscriptionsResponse

/**
 * Хранилище идентификаторов сессии. Данные здесь исчезает при перезапуске приложений
 */
object SessionInfoRepository {

    var userSubscribes: UserSubscriptionsResponse? = null
    var availableSubscribes: SubscribeAvailableResponse? = null

    val appVersion: Int
        get() = 880
    val userId: String?
        get() = StorageSplashRepositoryHawkImpl.getProfile()?.id

    val deviceId: String
        get() = Amplitude.getInstance().userId ?: ""
    var uniqueSessionId: String = ""
    var latitude: Double = -1.0
    var longitude: Double = -1.0

}
