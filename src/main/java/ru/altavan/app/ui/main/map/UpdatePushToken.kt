/*
 * Registers the Firebase instance token through the push interactor and clears the stored update
 * flag only when registration succeeds.
 */
package ru.altavan.app.ui.main.map

import com.google.firebase.iid.InstanceIdResult
import ru.altavan.app.data.storage.StorageRepositoryImpl

internal suspend fun updatePushToken(mapPresenter: MapPresenter, instanceIdResult: InstanceIdResult) {
    try {
        mapPresenter.pushNotificationInteractor.registerPushToken(instanceIdResult.token)
        // Coming after the call, this leaves the flag true whenever registration throws.
        StorageRepositoryImpl.needUpdateNotificationToken = false
    } catch (e: Throwable) {
        // Do not notify user about token update failure
    }
}
