/*
 * Declares suspend storage for Chunk records loaded by id. The default helpers adjust a stored
 * chunk's countRemoved through load and write calls: appendChunk adds bytes or creates a new
 * chunk, and appendChunks subtracts each entry's count from its stored chunk.
 */
package ru.telvolin.analytics.sdk2

interface ChunkStore {
    suspend fun writeChunk(
        chunk: Chunk
    )

    suspend fun writeChunkState(
        chunk: Chunk
    )

    suspend fun loadChunk(
        chunkId: String
    ): Chunk?

    suspend fun appendChunk(
        source: String,
        bytes: Int
    )

    suspend fun appendChunks(
        writes: ArrayList<Chunk>
    )

    suspend fun flush(): List<Chunk>

    object ChunkStoreDefaults {
        suspend fun appendChunk(
            store: ChunkStore,
            source: String,
            bytes: Int
        ) {
            // The source string is used as the chunk id for the lookup.
            val current = store.loadChunk(source)

            val updated = if (current != null) {
                // For example, a stored count of 10 plus 5 bytes gives 15, and copy keeps the
                // other fields.
                current.copy(countRemoved = current.countRemoved + bytes)
            } else {
                Chunk(source, countRemoved = bytes)
            }

            // writeChunkState serves both the create path and the update path.
            store.writeChunkState(updated)
        }

        suspend fun appendChunks(
            store: ChunkStore,
            writes: ArrayList<Chunk>
        ) {
            for (entry in writes) {
                // An entry whose stored chunk is absent is skipped without any write.
                val currentCurrent = store.loadChunk(entry.sessionId)
                if (currentCurrent == null) {
                    continue
                }

                // Subtract the entry's size from the stored chunk
                val remaining = currentCurrent.countRemoved - entry.countRemoved
                // For example, a stored count of 8 minus an entry of 8 gives 0, so the unchanged
                // stored chunk goes to writeChunk. A stored 8 minus 3 instead writes state with 5.
                if (remaining <= 0) {
                    store.writeChunk(currentCurrent)
                } else {
                    store.writeChunkState(currentCurrent.copy(countRemoved = remaining))
                }
            }
        }
    }
}
