package app.diskcache

import coil3.disk.DiskCache as Cache
import okio.FileSystem

object DefaultDiskCache {

    val defaultCache: Cache? get() = instance.value

    /**
     * The cache is built on the first read of defaultCache and reused after that.
     */
    private val instance: Lazy<Cache?> = lazy { createDefaultCache() }

    private fun createDefaultCache(): Cache? {
        val directory = FileSystem.SYSTEM_TEMPORARY_DIRECTORY / "coil3_disk_cache"
        return Cache.Builder()
            .directory(directory)
            .build()
    }
}
