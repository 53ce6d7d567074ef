package ru.telvolin.analytics.sdk2

internal object LongListParser {
    fun parseIds(value: String): List<Long> {
        // One bad token empties the whole list: "1, 2" gives [] because " 2" does not parse.
        if (value.isBlank()) return emptyList()
        return runCatching { value.split(",").map { token -> token.toLong() } }.getOrDefault(emptyList())
    }
}
