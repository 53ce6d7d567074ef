package storage

/**
 * What a store does when its stored data cannot be read: the answer stands in for that data,
 * or the handler throws.
 */
interface Fallback<T> {
    suspend fun handle(ex: StorageException): T
}
