/*
 * Holds session metadata whose defaults are an empty sid, zero numbers and no deeplinkMc.
 */
package ru.telvolin.analytics.sdk2

internal data class InternalMetaSession(
    val sid: String = "",
    val mc: Long = 0,
    val sc: Long = 0,
    val devSc: Int = 0,
    val deeplinkMc: Int? = null,
)
