/*
 * A fun interface, so a suspending lambda can be passed wherever it is expected.
 */
package ru.telvolin.analytics.sdk2

internal fun interface SuspendedAction<out T> {
    suspend operator fun invoke(): T
}
