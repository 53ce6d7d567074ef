/*
 * Decides whether another rent may join the current ones. The limit comes from a flag config, or
 * from a stored value when the flag is off.
 */
package app.rent.state

import app.datastore.AppDataStore
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MultiRentConfig

class MultiRentLimiter(
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dataStoreRepository: AppDataStore
) {
    private companion object {}

    suspend fun isSlotAvailable(currentSize: Int): Boolean {
        val multiRentConfig = flagrConfigRepository.getFlagrConfig(MultiRentConfig::class.java)
        // With the flag disabled the limit comes from the stored value
        val maxRentCount = if (multiRentConfig.isEnabled == true) {
            multiRentConfig.maxActivityCount ?: 5
        } else {
            dataStoreRepository.getRetryCount()
        }
        // True only when 1 ≤ currentSize < limit: with a limit of 5, sizes 1 to 4 pass, and 0 or 5
        // fail.
        return currentSize in 1 until maxRentCount
    }

}
