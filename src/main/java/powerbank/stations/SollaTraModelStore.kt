/*
 * Keeps the station model list in memory and serves lookups by model id. loadModel fills the list
 * lazily on first use, and clearModels resets it to null so the next lookup fetches again. After a
 * failed load, lookups keep returning null until clearModels runs.
 */
package powerbank.stations

import app.auth2.EndpointResolver
import app.powerbank.PowerStationApi
import app.result2.Result2
import app.station2.SollaTraModelDataSource
import app.station2.SollaTraModelItem

class SollaTraModelStore(
    private val pbRepository: PowerStationApi,
    private val endpointResolver: EndpointResolver
) : SollaTraModelDataSource {

    private var models: List<SollaTraModelItem>? = null

    // Any failed or empty response leaves an empty list cached
    suspend fun loadModels() {
        when (val result = pbRepository.getStationModels()) {
            is Result2.Success -> {
                models = result.data?.models?.map {
                    it.toStationModel(endpointResolver)
                } ?: emptyList()
            }
            else -> {
                models = emptyList()
            }
        }
    }

    override suspend fun loadModel(modelId: String): SollaTraModelItem? {
        if (models == null) {
            loadModels()
        }
        // A linear scan: an unknown id gives null, and a duplicated id gives the first match.
        return models?.find { it.modelId == modelId }
    }

    /** The next loadModel loads the models anew. */
    override suspend fun clearModels() {
        models = null
    }
}
