/*
 * Parses a JSON string into event parameters, turning JSON objects into ordered nested maps down
 * to a fixed depth.
 */
package ru.telvolin.analytics.sdk2

import org.json.JSONObject

/**
 * Any failure gives null: invalid JSON, a missing or non-string "location", or a missing "params",
 * since casting null to a non-null type throws.
 */
internal fun String.parseLocationAndParams(): EventParams? = runCatching {
    val map = JSONObject(this).toNestedMap(3)
    EventParams(map["location"] as String, map["params"] as Map<String, Any>)
}.getOrNull()

// Nested objects deeper than objectDeep levels are kept as their JSON text.
internal fun JSONObject.toNestedMap(objectDeep: Int): LinkedHashMap<String, Any> {
    val map = LinkedHashMap<String, Any>()
    val keys = keys()
    while (keys.hasNext()) {
        val key = keys.next()
        val value0 = get(key)
        // Only JSONObject values are converted; arrays and other values are kept unchanged. With
        // objectDeep 3, objects at four nested levels become maps and a fifth level stays as a
        // string.
        val value: Any = when (value0) {
            is JSONObject -> {
                if (objectDeep == 0) {
                    value0.toString()
                } else {
                    value0.toNestedMap(objectDeep - 1)
                }
            }

            else -> {
                value0
            }
        }
        map[key] = value
    }
    return map
}
