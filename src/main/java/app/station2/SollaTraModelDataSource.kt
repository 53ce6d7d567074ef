/*
 * Declares suspending calls to load one model by id, possibly null, and to clear models.
 */
package app.station2

interface SollaTraModelDataSource {

    suspend fun loadModel(modelId: String): SollaTraModelItem?
    suspend fun clearModels()
}
