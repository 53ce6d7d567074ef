/*
 * Forwards the given delays to DelayedActionScheduler.scheduleDelayedActions, with null as its
 * second argument.
 */
package ru.telvolin.analytics.sdk2

internal suspend fun sendBatch(delayTime: List<Long>) =
    DelayedActionScheduler.scheduleDelayedActions(delayTime, null)
