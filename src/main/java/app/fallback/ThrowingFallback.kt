/*
 * Fallback that rethrows the received StorageException unchanged, so the failure reaches the
 * caller.
 */
package app.fallback

import storage.Fallback
import storage.StorageException

class ThrowingFallback<T>: Fallback<T> {
    @Throws(StorageException::class)
    override suspend fun handle(ex: StorageException): T {
        throw ex
    }
}
