package app.div.download

import androidx.collection.ArrayMap
import app.registry.Div
import tags.DataTag

open class DivPatchCache {

    private val cache: ArrayMap<DataTag, PatchSet> = ArrayMap()

    /**
     * @return Entry for DataTag or null.
     */
    open fun getEntry(tag: DataTag): PatchSet? {
        // Null when nothing is stored for this tag.
        return cache[tag]
    }

    /**
     * @return Patches for `id` and `tag` entry or null.
     */
    open fun getPatchesForId(tag: DataTag, id: String): List<Div>? {
        // Null if the tag is absent or has no patches for this id.
        return cache[tag]?.patches?.get(id)
    }
}
