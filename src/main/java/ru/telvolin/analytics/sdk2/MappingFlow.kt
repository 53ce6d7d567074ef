/*
 * Adapts a flow of key-value lists into a flow of MARemoteConfigData. Each collect collects the
 * upstream through MappingCollector, which turns every list it receives into one map via the
 * transform and emits that map downstream.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.telvolin.analytics.sdk2.publicapi.remoteconfig.MARemoteConfigData

class MappingFlow(
    private val upstream: Flow<List<FlowKeyValue>>,
    private val transform: (FlowKeyValue) -> Pair<String, Any?>
) : Flow<MARemoteConfigData> {
    override suspend fun collect(collector: FlowCollector<MARemoteConfigData>
    ) {
        upstream.collect(MappingCollector(collector, transform))
    }
    class MappingCollector(
        private val collector: FlowCollector<MARemoteConfigData>,
        private val transform: (FlowKeyValue) -> Pair<String, Any?>
    ) : FlowCollector<List<FlowKeyValue>> {
        /**
         * If the transform yields the same key twice, associate keeps the later pair.
         */
        override suspend fun emit(value: List<FlowKeyValue>) {
            collector.emit(
                MARemoteConfigData(
                    value.associate(transform)
                )
            )
        }
    }
}
