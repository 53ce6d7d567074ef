package ru.telvolin.analytics.sdk2

import org.json.JSONObject

/**
 * A null value leaves the key absent or keeps its previous value.
 */
fun <K : String?> MutableMap<K, Any?>.putIfNotNull(key: K, value: Any?) {
    value?.let {
        this[key] = it
    }
}

suspend inline fun suspendRunIfNotEmpty(
    list: ArrayList<*>,
    actionToRun: suspend (ArrayList<*>) -> Unit
) {
    if (list.isNotEmpty()) {
        actionToRun(list)
    }
}

/**
 * null becomes "\"null\"". mapOf("a" to 1, "b" to listOf(true)) gives {"a":1, "b":[true]}.
 * Strings, keys and other values are quoted and escaped as JSON strings.
 */
fun toJsonString(value: Any?): String {
    return try {
        when (value) {
            is List<*> -> "[" + value.joinToString { toJsonString(it) } + "]"
            is Map<*, *> -> "{" + value.entries.joinToString { (key, value) ->
                "${JSONObject.quote(key.toString())}:${toJsonString(value)}"
            } + "}"
            is String -> JSONObject.quote(value)
            is Number, is Boolean -> "$value"
            else -> JSONObject.quote("$value")
        }
    } catch (e: Throwable) {
        "uconvertable:$value"
    }

}
