/*
 * Clears the watchdog's heartbeat flag, setting it to false, whenever this function object is
 * invoked.
 */
package ru.telvolin.analytics.sdk2

internal class ResetFlagAction(
    private val owner: AnrWatchdog
) : () -> Unit {
    override fun invoke() {
        owner.heartbeat.set(false)
    }
}
