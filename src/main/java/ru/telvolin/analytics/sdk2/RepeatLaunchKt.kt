/*
 * Launches a block in the given scope and deduplicates runs through the shared JobRegistry; the
 * policy, context and start mode are fixed locally.
 */
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

public fun repeatLaunch(
    coroutineScopeHolder: CoroutineScope,
    block: suspend CoroutineScope.() -> Unit,
) {
    val jobRegistry = JobRegistry
    val policy = RepeatPolicy.SKIP
    val context: CoroutineContext = EmptyCoroutineContext
    val start: CoroutineStart = CoroutineStart.DEFAULT

    when (policy) {
        RepeatPolicy.CANCEL_PREVIOUS -> {
            // Cancels any registered job before launching and registering its replacement.
            jobRegistry.find()?.cancel()
            val job = coroutineScopeHolder.launch(context, start, block)
            jobRegistry.register(job)
        }

        RepeatPolicy.SKIP -> {
            // A new job is started only if none is registered yet.
            if (jobRegistry.find() == null) {
                // Registering right after the launch is what makes later calls skip while this job
                // stays registered.
                val job = coroutineScopeHolder.launch(context, start, block)
                jobRegistry.register(job)
            }
        }
    }
}
