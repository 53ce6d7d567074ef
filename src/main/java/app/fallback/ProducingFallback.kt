/*
 * Fallback that answers a StorageException by returning whatever the supplied function builds from
 * it.
 */
package app.fallback

import java.io.IOException
import storage.Fallback
import storage.StorageException

class ProducingFallback<T>(private val produceNewData: (StorageException) -> T): Fallback<T> {
    @Throws(IOException::class)
    override suspend fun handle(ex: StorageException): T = produceNewData(ex)
}
