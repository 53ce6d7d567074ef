/*
 * Each suspend invocation flushes the errors repository reached through the emitter.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.FlowCollector

internal class StartupSuspendLambda(
    private val emitter: ErrorsEmitter
) {
    suspend operator fun invoke(collector: FlowCollector<Any>) {
        emitter.errorsRepository.flush()
    }
}
