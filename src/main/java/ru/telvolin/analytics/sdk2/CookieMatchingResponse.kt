/*
 * Holds an optional maId value that defaults to null when absent.
 */
package ru.telvolin.analytics.sdk2

internal data class CookieMatchingResponse(
    val maId: String? = null,
)
