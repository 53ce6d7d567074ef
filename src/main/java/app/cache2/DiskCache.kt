/*
 * Stores cache entries on disk through a CacheJournal, with two files per entry: metadata at index
 * 0 and data at index 1. Every public key goes through hashKey before it reaches the journal, so
 * edit and get with the same key find the same entry. Journal editors and snapshots are wrapped so
 * callers work with file paths instead of indices. Committing an editor returns a snapshot, and a
 * snapshot can open a new editor for its entry.
 */
package app.cache2

import kotlinx.coroutines.CoroutineDispatcher

import okio.ByteString
import okio.FileSystem
import okio.Path

internal class DiskCache(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    cleanupDispatcher: CoroutineDispatcher
) : Cache {

    // App version 1, two files (metadata and data) per entry.
    private val journal = CacheJournal(fileSystem, directory, cleanupDispatcher, maxSize, 1, 2)

    private fun hashKey(key: String): String {
        return ByteString.d.d(key).D().m()
    }

    /**
     * Returns null whenever the journal hands back no editor for the hashed key.
     */
    override fun edit(key: String): Cache.Editor? {
        return journal.edit(hashKey(key))?.let { CacheEditor(it) }
    }

    override fun get(key: String): Cache.Snapshot? {
        return journal.get(hashKey(key))?.let { CacheSnapshot(it) }
    }

    private class CacheEditor(private val editor: CacheJournal.Editor) : Cache.Editor {

        override val data: Path
            get() = editor.file(DATA_INDEX)
        override val metadata: Path
            get() = editor.file(METADATA_INDEX)

        override fun abort() {
            editor.abort()
        }

        /**
         * Commits the pending files and wraps the journal snapshot that results; null is passed
         * through when commitAndGet gives none.
         */
        override fun newSnapshot(): CacheSnapshot? {
            return editor.commitAndGet()?.let { CacheSnapshot(it) }
        }
    }

    private class CacheSnapshot(private val snapshot: CacheJournal.Snapshot) : Cache.Snapshot {

        override val data: Path
            get() = snapshot.file(DATA_INDEX)

        override val metadata: Path
            get() = snapshot.file(METADATA_INDEX)

        override fun edit(): CacheEditor? {
            return snapshot.edit()?.let { CacheEditor(it) }
        }

        override fun close() {
            snapshot.close()
        }
    }

    companion object {
        /**
         * These indices must stay within the two files per entry given to CacheJournal; swapping
         * them would make existing entries read metadata as data.
         */
        private const val METADATA_INDEX = 0
        private const val DATA_INDEX = 1
    }
}
