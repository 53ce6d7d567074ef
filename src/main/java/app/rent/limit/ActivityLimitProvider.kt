/*
 * Returns the activity limit as the provider's id. When the remote MultiRentConfig flag is
 * enabled, its maxActivityCount is used, or 5 if that count is absent. Otherwise the value comes
 * from the data store's retry count.
 */
package app.rent.limit

import app.datastore.AppDataStore
import app.ids.IdProvider
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MultiRentConfig

class ActivityLimitProvider(
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dataStoreRepository: AppDataStore
) : IdProvider {

    override suspend fun fetchId(): Int {
        val activeCountRemoteConfig = flagrConfigRepository.getFlagrConfig(MultiRentConfig::class.java)
        // Comparing with true makes a null isEnabled count as disabled.
        return if (activeCountRemoteConfig.isEnabled == true) {
            activeCountRemoteConfig.maxActivityCount ?: DEFAULT_MAX_ACTIVITY_COUNT
        } else {
            dataStoreRepository.getRetryCount()
        }
    }

    private companion object {
        const val DEFAULT_MAX_ACTIVITY_COUNT = 5
    }
}
