/*
 * Routes every event from the owner's system event flow through one collector. While the owner's
 * pre-cache flag is false, events are pushed to systemEventFactory. Once it is true, each event is
 * enriched, saved, exported when an exporter exists, and reported to the crashes repository.
 * invoke suspends for as long as the flow keeps emitting.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import ru.telvolin.analytics.sdk2.logger.Logger

internal class CollectorLambda(private val owner: MaEventTracker) {

    class EnrichCollector(
        private val owner: MaEventTracker,
        scope: CoroutineScope
    ) : FlowCollector<InternalEvent> {

        override suspend fun emit(value: InternalEvent) = collectEvent(value)

        suspend fun collectEvent(event: InternalEvent) {
            // The value must be a Boolean, or the cast throws out of emit and collection stops.
            val isInit = owner.preCacheEnricher.value as Boolean
            Logger.v("MA_TRACKER", "On enrich isInit:$isInit")
            if (!isInit) {
                // A failed push is only logged and not retried here, so the flow keeps being
                // collected.
                kotlin.runCatching { owner.systemEventFactory.push(event) }.onFailure {
                    Logger.v("MA_TRACKER", "On enrich Integer overflow")
                }
            } else {
                val enrichedData = owner.emitterController(event)
                EventSaver.save(enrichedData, owner.dispatchers)
                Logger.v("MA_TRACKER", "Save:$enrichedData")

                val exporter = owner.exporter
                exporter?.let {
                    // The instance id is read from the current channel at each export.
                    val instanceId = owner.configProvider.getChannel().value.instanceId()
                    it.exportEvent(enrichedData, instanceId)
                }
                owner.crashesRepository.reportSendResult(enrichedData)
            }
        }

    }

    suspend fun invoke(scope: CoroutineScope) = owner.systemEventsFlow.collect(EnrichCollector(owner, scope))
}
