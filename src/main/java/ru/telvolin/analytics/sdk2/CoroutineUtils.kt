/*
 * Coroutine helpers: a scope backed by its own Job, and a delay that reports how long it really
 * took.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlin.time.TimeSource

fun createScope(dispatcher: CoroutineDispatcher): CoroutineScope {
    // A plain Job, so one failing child cancels the whole scope and its other children.
    val job = Job()
    return CoroutineScope(job + dispatcher)
}

@OptIn(ExperimentalTime::class)
suspend fun delayAndMeasure(delayMs: Long): Duration {
    // The monotonic mark ignores wall clock changes; the result can exceed delayMs.
    val mark = TimeSource.Monotonic.markNow()
    delay(delayMs)
    return mark.elapsedNow()
}
