/*
 * Loads the bonuses profile from the gateway service on the IO dispatcher.
 */
package ru.altavan.app.data.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.model.BonusesProfileResponse
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.data.storage.StorageRepositoryImpl

class BikeSharingPaymentInteractor(
    private val service: GatewayService
) {

    suspend fun getProfile(): BonusesProfileResponse = withContext(Dispatchers.IO) {
        // apply stores the response in StorageRepositoryImpl.profileBonuses and then returns that
        // same response, so storage is written before the caller receives it.
        return@withContext service.getBonusesProfile().apply {
            StorageRepositoryImpl.profileBonuses = this
        }
    }
}
