/*
 * Registers the device's push token with the gateway, paired with the unique device id, on the IO
 * dispatcher.
 */
package ru.altavan.app.data.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.model.PushTokenBody
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.utils.UniqueIdUtil

class PushNotificationInteractor(private val service: GatewayService) {

    suspend fun registerPushToken(token: String?) {
        // A null token skips the call entirely, so no request is sent and the function returns at
        // once.
        if (token != null) {
            withContext(Dispatchers.IO) {
                service.registerToken(
                    PushTokenBody(UniqueIdUtil.getUniqueId(), token)
                )
                Unit
            }
        }
    }
}
