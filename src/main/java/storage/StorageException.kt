package storage

import java.io.IOException

/**
 * The stored data could not be read; a [Fallback] decides what replaces it.
 */
class StorageException(message: String) : IOException(message)
