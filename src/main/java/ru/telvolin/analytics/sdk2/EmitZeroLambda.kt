/*
 * Recovers from a flow failure by discarding the exception and emitting 0 to the collector.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.FlowCollector

internal class EmitZeroLambda : suspend (FlowCollector<Int>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Int>, exception: Throwable) {
        collector.emit(0)
    }
}
