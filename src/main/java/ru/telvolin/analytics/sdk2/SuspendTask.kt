/*
 * A single suspending action that takes no arguments and returns nothing.
 */
package ru.telvolin.analytics.sdk2

interface SuspendTask {
    suspend fun execute()
}
