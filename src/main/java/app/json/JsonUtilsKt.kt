/*
 * Converts between Kotlin lists and maps and org.json arrays and objects, in both directions.
 * toJsonArray and toJsonObject recurse into nested maps and lists through toJsonValue. toList and
 * toMap go the other way through toNativeValue, which turns nested objects into maps, arrays into
 * lists, BigDecimal into Double and JSONObject.NULL into null. toNestedMap keeps only the top
 * level of objects whose values are themselves objects.
 */
package app.json

import java.math.BigDecimal

import org.json.JSONArray
import org.json.JSONObject

fun List<Any>?.toJsonArray(): JSONArray? {
    if (this == null) {
        return null
    }
    val result = JSONArray()
    for (value in this) {
        result.put(toJsonValue(value))
    }
    return result
}

fun Map<*, *>?.toJsonObject(): JSONObject? {
    if (this == null) return null
    val result = JSONObject()
    for (entry in this.entries) {
        // Entries whose key is not a String are dropped without error, so a map with Int keys
        // yields an object without those entries.
        val key = entry.key as? String ?: continue
        result.put(key, toJsonValue(entry.value))
    }
    return result
}

fun JSONArray.toList(): List<Any?> {
    val result: MutableList<Any?> = ArrayList()
    val size = this.length()
    for (i in 0 until size) {
        val value = this[i]
        result.add(toNativeValue(value))
    }
    return result
}

fun JSONObject.toMap(): Map<String, Any?> {
    // LinkedHashMap keeps the keys in the order the JSONObject iterator returns them.
    val result: MutableMap<String, Any?> = LinkedHashMap()
    val keys = this.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        val value = this[key]
        result[key] = toNativeValue(value)
    }
    return result
}

fun JSONObject.toNestedMap(): Map<String, Map<String, Any?>> {
    val jsonObjectResult = LinkedHashMap<String, Map<String, Any?>>()

    // Any top-level value that is not an object becomes an empty map, so {"a":{"x":1},"b":5} gives
    // a -> {x=1} and b -> {}.
    this.keys().forEach { key ->
        jsonObjectResult[key] = when (val value = this[key]) {
            is JSONObject -> {
                value.toMap()
            }

            is JSONArray -> {
                emptyMap()
            }

            JSONObject.NULL -> {
                emptyMap()
            }

            else -> {
                emptyMap()
            }
        }
    }
    return jsonObjectResult
}

private fun toNativeValue(value: Any?): Any? = when (value) {
    is JSONObject -> {
        value.toMap()
    }

    is JSONArray -> {
        value.toList()
    }

    is BigDecimal -> {
        // Decimals with more precision than a Double can hold are rounded to the nearest Double.
        value.toDouble()
    }

    JSONObject.NULL -> {
        null
    }

    else -> {
        value
    }
}

/**
 * Values that are neither maps nor lists, such as strings, numbers and null, go to put unchanged.
 */
private fun toJsonValue(value: Any?): Any? = when (value) {
    is Map<*, *> -> {
        value.toJsonObject()
    }

    is List<*> -> {
        (value as List<Any>).toJsonArray()
    }

    else -> value
}
