/*
 * Encodes a string map as one string and decodes it back: each entry becomes key, tab, value, NUL,
 * and an empty map is written as null.
 */
package mapcodec

import androidx.collection.ArrayMap
import logging.Logger

fun Map<String, String>.serialize(): String? {
    // an empty map is expressed as null
    if (isEmpty()) return null
    return buildString {
        this@serialize.forEach {
            append(it.key).append(PairDelimiter).append(it.value).append(MapEntryDelimiter)
        }
    }
}

fun String?.deserialize(): Map<String, String> {
    if (this == null) return emptyMap()
    // Every entry ends in NUL, so "a<tab>b<NUL>" splits into ["a<tab>b", ""], and dropping the
    // last piece keeps one entry.
    val kvList = split(MapEntryDelimiter).dropLast(1)
    // should not be
    if (kvList.isEmpty()) {
        Logger.error("Incorrect serialization: empty map should be serialized into null value!")
        return emptyMap()
    }

    val store = ArrayMap<String, String>(kvList.size)
    kvList.forEach {
        val keyAndValue = it.split(PairDelimiter, limit = 2)
        if (keyAndValue.size == 1) {
            store[keyAndValue[0]] = ""
        } else {
            store[keyAndValue[0]] = keyAndValue[1]
        }
    }

    return store
}

private const val MapEntryDelimiter = '\u0000'
private const val PairDelimiter = '\t'
