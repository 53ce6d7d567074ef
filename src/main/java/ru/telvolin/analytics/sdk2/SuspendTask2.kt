/*
 * Contract for a single suspending operation, started by calling execute from a coroutine.
 */
package ru.telvolin.analytics.sdk2

interface SuspendTask2 {
    suspend fun execute()
}
