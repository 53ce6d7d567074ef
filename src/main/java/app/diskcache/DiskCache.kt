package app.diskcache

import kotlinx.coroutines.CoroutineDispatcher
import java.io.IOException
import okio.ByteString
import okio.FileSystem
import okio.Path

/**
 * A simple disk cache implementation.
 *
 * @param maxSize The maximum size of the cache in bytes.
 * @param directory The directory where the cache files will be stored.
 * @param fileSystem The file system to use for the cache.
 * @param cleanupDispatcher The dispatcher to use for cleaning up the cache.
 */
class DiskCache(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    cleanupDispatcher: CoroutineDispatcher,
) : Cache {

    /**
     * Each entry holds two files: index 0 is metadata and index 1 is data. The wrappers below rely
     * on that order.
     */
    private val diskLruCache = DiskLruCache(
        fileSystem = fileSystem,
        directory = directory,
        cleanupDispatcher = cleanupDispatcher,
        maxSize = maxSize,
        appVersion = 3,
        valueCount = 2,
    )

    @Throws(IOException::class)
    override fun edit(key: String): Cache.Editor? {
        // Keys always go through hashKey before reaching DiskLruCache. A null editor from
        // DiskLruCache is returned as null rather than wrapped.
        return diskLruCache.edit(hashKey(key))?.let(::EditorWrapper)
    }

    @Throws(IOException::class)
    override fun get(key: String): Cache.Snapshot? {
        // A lookup must use the same hashKey as edit, or entries written under a key are never
        // found.
        return diskLruCache[hashKey(key)]?.let(::SnapshotWrapper)
    }

    private class EditorWrapper(private val editor: DiskLruCache.Editor) : Cache.Editor {

        /**
         * Index 1 must match SnapshotWrapper.data, and index 0 must match metadata.
         */
        override val data: Path
            get() = editor.path(1)

        override val metadata: Path
            get() = editor.path(0)

        @Throws(IOException::class)
        override fun commitAndOpenSnapshot(): Cache.Snapshot? {
            // A null from commitAndGet passes through as null.
            return editor.commitAndGet()?.let(::SnapshotWrapper)
        }

        @Throws(IOException::class)
        override fun abort() {
            editor.abort()
        }
    }

    private class SnapshotWrapper(private val snapshot: DiskLruCache.Snapshot) : Cache.Snapshot {

        override val data: Path
            get() = snapshot.path(1)

        override val metadata: Path
            get() = snapshot.path(0)

        @Throws(IOException::class)
        override fun openEditor(): Cache.Editor? {
            // The editor is wrapped so callers get the same data and metadata indexes as from
            // edit.
            return snapshot.edit()?.let(::EditorWrapper)
        }

        @Throws(IOException::class)
        override fun close() {
            snapshot.close()
        }
    }

    companion object {
        private fun hashKey(key: String): String {
            return ByteString.d
                .d(key)
                .D()
                .m()
        }
    }
}
