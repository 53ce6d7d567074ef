/*
 * Holds one session's counters, timestamps, timeouts and foreground flag as an immutable-looking
 * data class.
 */
package ru.telvolin.analytics.sdk2

/**
 * Every field has a zero, false or empty default, so SessionData() needs no arguments; the two var
 * fields can change in place and then alter equality and hash code.
 */
data class SessionData(
    val sessionId: String = "",
    val sessionIndex: Int = 0,
    val backgroundTimeStart: Long = 0,
    val backgroundTimeout: Int = 0,
    val backgroundCount: Long = 0,
    val isForeground: Boolean = false,
    val sessionActivationsCount: Long = 0,
    val sessionCountForDevice: Long = 0,
    var eventIndexInSession: Long = 0,
    var sessionActiveTimeStart: Long = 0,
    val sessionActiveTimeout: Int = 0,
    val startTimestamp: Long = 0,
    val lifetime: Int = 0,
) {
    /**
     * Replaces the generated text so it starts with "Session(" and lists every field in
     * declaration order.
     */
    override fun toString(): String =
        "Session(sessionId=$sessionId, sessionIndex=$sessionIndex, backgroundTimeStart=$backgroundTimeStart, " +
            "backgroundTimeout=$backgroundTimeout, backgroundCount=$backgroundCount, isForeground=$isForeground, " +
            "sessionActivationsCount=$sessionActivationsCount, sessionCountForDevice=$sessionCountForDevice, " +
            "eventIndexInSession=$eventIndexInSession, sessionActiveTimeStart=$sessionActiveTimeStart, " +
            "sessionActiveTimeout=$sessionActiveTimeout, startTimestamp=$startTimestamp, lifetime=$lifetime)"
}
