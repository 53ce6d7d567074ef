/*
 * Serves a city list fetched from the gateway on first use and then held in memory, with name
 * search and lookup by id. A mutex serialises the first load, so concurrent callers share one
 * fetch.
 */
package ru.altavan.app.data.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.model.daily.SolteTiaCitiesResponse
import ru.altavan.app.data.api.service.GatewayService

class CitiesInteractor(
    private val service: GatewayService
) {

    // Filled once from the server and reused afterwards
    private val citiesCache = mutableListOf<SolteTiaCitiesResponse.SolteTiaCity>()

    private val citiesMutex = Mutex()

    private suspend fun getCities(): List<SolteTiaCitiesResponse.SolteTiaCity> {
        citiesMutex.withLock {
            if (citiesCache.isNotEmpty()) {
                return citiesCache
            }

            // If the server returns no entries, the cache stays empty and the next call fetches
            // again.
            citiesCache.addAll(service.getCitiesForSolteTia(true).entries)

            return citiesCache.toList()
        }
    }

    suspend fun getCities(query: String?) = withContext(Dispatchers.IO) {
        // A null query returns every city unfiltered; otherwise the match is a case-insensitive
        // substring check.
        query?.let {
            getCities().filter { city -> city.name.contains(other = query, ignoreCase = true) }
        } ?: getCities()
    }

    suspend fun getCityById(id: String?) = withContext(Dispatchers.IO) {
        getCities().firstOrNull { it.id == id }
    }
}
