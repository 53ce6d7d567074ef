/*
 * Holds a snapshot of one thread's identity, priority, and optional state and stack trace.
 */
package ru.telvolin.analytics.sdk2

data class ThreadState(
    val name: String,
    val priority: Int,
    val id: Long,
    val group: String,
    val state: Int?,
    val stacktrace: List<StackTraceElement>?,
)
