/*
 * Wraps gateway calls that buy an entry, list the entries available in a city and list the user's
 * own entries, and reads a related feature configuration. Network calls run on the IO dispatcher.
 * Two in-memory caches hold the most recent list responses; callers that pass allowCache may get a
 * cached result instead of a new request. Coordinates are first resolved to a city through the
 * location interactor, and only then are that city's entries fetched.
 */
package ru.altavan.app.data.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.model.daily_pass.SolteTiaAvailableResponse
import ru.altavan.app.data.api.model.daily_pass.SolteTiaBuyRequestBody
import ru.altavan.app.data.api.model.daily_pass.SolteTiaBuyResponse
import ru.altavan.app.data.api.model.daily_pass.SolteTiaMyResponse
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.domain.entity.daily_pass.SolteTiaFlagrEntity
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.utils.GsonParser

class SolteTiaInteractor(
    private val service: GatewayService,
    private val bikeSharingLocationInteractor: BikeSharingLocationInteractor,
    private val configInteractor: ConfigInteractor,
) {

    /**
     * Holds the most recent response for any city; it is reused only when some entry lists the
     * requested city id.
     */
    private var solteTiaCache: SolteTiaAvailableResponse? = null
    private var mySolteTiaCache: SolteTiaMyResponse? = null

    suspend fun buySolteTia(
        cardId: String?,
        solteTiaId: String?,
        daysPeriod: Long?,
    ): SolteTiaBuyResponse = withContext(Dispatchers.IO) {
        service.buySolteTia(
            SolteTiaBuyRequestBody(
                cardId,
                solteTiaId,
                daysPeriod,
            )
        )
    }

    suspend fun getFirstAvailableSolteTia(
        cityId: String,
        allowCache: Boolean = false,
    ): SolteTiaAvailableResponse.SolteTia? {
        // On a cache hit this returns the first entry of the whole cached response, which need not
        // be the entry that matched cityId.
        if (allowCache && isExistsInCache(cityId)) {
            return solteTiaCache?.entries?.firstOrNull()
        }
        return withContext(Dispatchers.IO) {
            val response = service.getAvailableSolteTia(cityId)
            // Every fetch replaces the cache, even when the request was for a different city.
            solteTiaCache = response
            solteTiaCache?.entries?.firstOrNull()
        }
    }

    // Any failure while resolving the city or its passes is treated as "no pass".
    private suspend fun getAvailableSolteTiaByCoordinates(
        lat: Double?,
        lng: Double?,
        allowCache: Boolean,
    ): SolteTiaAvailableResponse.SolteTia? {
        return withContext(Dispatchers.IO) {
            try {
                val city = bikeSharingLocationInteractor.getCityByCoordinates(lat, lng)
                getFirstAvailableSolteTia(city.id, allowCache)
            } catch (e: Exception) {
                null
            }
        }
    }

    suspend fun getMySolteTia(
        allowCache: Boolean = false,
    ): SolteTiaMyResponse.SolteTia? {
        if (allowCache) {
            // The mutable field is copied into a local value so the null check can smart-cast it.
            val cached = mySolteTiaCache
            if (cached != null) {
                return cached.entries.firstOrNull()
            }
        }
        return withContext(Dispatchers.IO) {
            val response = service.getMySolteTia()
            mySolteTiaCache = response
            mySolteTiaCache?.entries?.firstOrNull()
        }
    }

    fun getSolteTiaConfig(): SolteTiaFlagrEntity {
        return GsonParser.parseSolteTiaFlagrEntityFromString(
            configInteractor.getFeatureData("daily_pass")
        )
    }

    suspend fun isExistsSolteTiaByCoordinates(
        lat: Double?,
        lng: Double?,
        allowCache: Boolean = false,
    ): Boolean {
        // This returns false both when no entry is found and when the lookup or fetch threw.
        return getAvailableSolteTiaByCoordinates(lat, lng, allowCache) != null
    }

    /**
     * With no cache this gives false; if the cached entries list cities ["1","2"], then "2" gives
     * true.
     */
    private fun isExistsInCache(cityId: String): Boolean =
        solteTiaCache?.entries?.any { cityId in it.cities } ?: false
}
