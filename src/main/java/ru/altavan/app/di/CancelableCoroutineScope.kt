/*
 * Runs coroutines on a given dispatcher under one job, so cancel() stops them all together.
 */
package ru.altavan.app.di

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class CancelableCoroutineScope(private val dispatcher: CoroutineDispatcher): CoroutineScope {
    /**
     * With a plain Job, one failing child cancels the job and every sibling.
     */
    private val job: CompletableJob = Job()

    override val coroutineContext: CoroutineContext
        get() = job + dispatcher

    fun cancel() {
        job.cancel()
    }
}
