/*
 * Groups the state of the affected thread with the states of all threads and the process name.
 */
package ru.telvolin.analytics.sdk2

data class ThreadsStates(
    val affectedThread: ThreadState,
    val allThreads: List<ThreadState>,
    val processName: String
)
