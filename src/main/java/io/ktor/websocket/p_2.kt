@file:JvmName("p_2")

package io.ktor.websocket

// Splits a comma-separated header value into entries; each entry is a name followed by
// semicolon-separated parameters, all trimmed.
internal fun a(value: String): List<o_2> {
    return value.split(",").map { entry ->
        val elements = entry.split(";")
        // split always returns at least one element, so first() never throws, even on an empty
        // entry.
        val name = elements.first().trim()
        val parameters = elements.drop(1).map { it.trim() }
        o_2(name, parameters)
    }
}
