/*
 * Validates UUID-shaped ids and masks user ids, with UuidHelper forwarding to both.
 */
package ru.telvolin.analytics.sdk2

private val UUID_REGEX =
    Regex("^(?!00000000-0000-0000-0000-000000000000)[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}$")

internal fun isValidUuid(id: String?): Boolean {
    return id?.matches(UUID_REGEX) ?: false
}

/**
 * A 36-char id becomes 23 '#' plus its last 13 chars; ids of 13 or fewer chars are fully masked,
 * and any error yields an empty string.
 */
internal fun String.maskRange(start: Int = 0, keepLast: Int = 13): String {
    var endIndex = length - keepLast
    if (endIndex <= 0) {
        endIndex = length
    }
    return try {
        replaceRange(start, endIndex, "#".repeat(endIndex)).toString()
    } catch (e: Throwable) {
        ""
    }
}

/** The helpers above under the name their callers use. */
internal object UuidHelper {
    fun isValidUuid(id: String?): Boolean = ru.telvolin.analytics.sdk2.isValidUuid(id)
    fun maskUserId(id: String): String = id.maskRange()
}
