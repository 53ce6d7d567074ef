/*
 * Lazily builds a single disk cache under the system temporary directory on the first read of
 * defaultCache, then returns that same instance.
 */
package app.diskcache

import coil3.disk.DiskCache
import okio.FileSystem

object DefaultDiskCache {

    val defaultCache: DiskCache? get() = instance.value

    private val instance: Lazy<DiskCache?> = lazy { createDefaultCache() }

    private fun createDefaultCache(): DiskCache? {
        val directory = FileSystem.SYSTEM_TEMPORARY_DIRECTORY / "coil3_disk_cache"
        return DiskCache.Builder()
            .directory(directory)
            .build()
    }
}
