/*
 * Turns a StateFlow of Configuration2 into a flow of only its anrCfg values. Collecting wraps the
 * downstream collector in MappingCollector, which forwards each upstream value's anrCfg.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * A flow that maps each configuration emitted upstream to its ANR config.
 */
class MappedFlow(
    private val upstream: StateFlow<Configuration2>
) : Flow<AnrConfig> {
    override suspend fun collect(collector: FlowCollector<AnrConfig>) {
        // Never completes on its own, because a StateFlow never completes, so it ends only when
        // the collecting coroutine is cancelled.
        upstream.collect(MappingCollector(collector))
    }

    private class MappingCollector(
        private val downstream: FlowCollector<AnrConfig>
    ) : FlowCollector<Configuration2> {
        override suspend fun emit(value: Configuration2) {
            // Two distinct configurations with equal anrCfg still emit twice here, since no
            // distinct filter is applied.
            downstream.emit(value.anrCfg)
        }
    }
}
