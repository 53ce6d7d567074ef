/*
 * Emits a single true value into the collector it is invoked with.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.FlowCollector

class BooleanEmitLambda {
    suspend operator fun invoke(collector: FlowCollector<Boolean>) {
        collector.emit(true)
    }
}
