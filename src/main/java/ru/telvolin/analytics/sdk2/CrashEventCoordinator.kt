/*
 * Turns stored crash records and app-exit records into analytics error events, pairing each record
 * with a saved event whose origin name matches the record's key. Construction starts three
 * background coroutines, each in its own SupervisorJob scope on the default dispatcher, so a
 * failure in one does not cancel the others. collectPendingEvents merges crash entries found for
 * the current channel config with exit-info records. Both paths map the pairs through
 * CrashEventMapper using the current session state. cacheEvent stores single events so that later
 * records can be matched against them.
 */
package ru.telvolin.analytics.sdk2

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ru.telvolin.analytics.sdk2.logger.Logger

internal class CrashEventCoordinator(
    private val dispatchers: DispatcherProvider,
    private val configProvider: ChannelHolder,
    val sessionRepository: SessionStateSource,
    private val mergedCacheImpl: AnalyticsBackend,
    private val cachedCrashesDataSource: ProcessInfoProvider,
    private val cachedEventsDataSource: EventRepository2,
    val uncaughtExceptionsSource: TrackingController,
    private val libBuildConfig: AnalyticsConfig,
    private val exitInfoRepository: SuspendTask
) : CrashesRepository {

    private val started = AtomicBoolean(false)

    /**
     * Each scope is created inline and not stored, so this class holds no handle to cancel these
     * coroutines.
     */
    init {
        CoroutineScope(SupervisorJob() + dispatchers.getDefaultDispatcher()).launch {
            collectPendingEventsLoop()
        }
        CoroutineScope(SupervisorJob() + dispatchers.getDefaultDispatcher()).launch {
            collectStateChanges()
        }
        CoroutineScope(SupervisorJob() + dispatchers.getDefaultDispatcher()).launch {
            collectExitInfoLoop()
        }
    }

    /**
     * A null result from either source counts as empty, and an empty merge returns null instead of
     * an empty list; for example, 2 crash events plus null exit info gives a list of 2.
     */
    override suspend fun collectPendingEvents(): List<InternalEvent>? =
        ((buildCrashReports() ?: emptyList()) + (collectExitInfoEvents() ?: emptyList()))
            .takeIf { it.isNotEmpty() }

    private suspend fun buildCrashReports(): List<InternalEvent>? =
        (cachedCrashesDataSource.findEntries(sdkConfig = configProvider.getChannel().value))
            ?.takeIf { it.isNotEmpty() }
            ?.let { events ->
                val eventKeys = events.mapNotNull { event -> event.key }
                // Only non-null keys are passed; a crash without a key later looks up a null key
                // and pairs with null.
                val savedEvents = cachedEventsDataSource.saveEvents(eventKeys)
                // groupBy never builds an empty group, so first() cannot throw, and a key with no
                // saved event pairs with null.
                events.map { event ->
                    event to savedEvents.groupEvents()[event.key]?.first()
                }.let { eventsToSinceState ->
                    CrashEventMapper.toErrorEvents(eventsToSinceState, sessionState = mergedCacheImpl.observeState().value)
                }
            }

    private suspend fun collectExitInfoEvents(): List<InternalEvent>? =
        if (configProvider.getChannel().value.nativeCrashReportingEnabled && libBuildConfig.isExitInfoEnabled()) {
            exitInfoRepository()?.takeIf { it.isNotEmpty() }?.matchEvents()
        } else {
            null
        }


    private suspend fun List<CrashEvent>.matchEvents(): List<InternalEvent>? =
        mapNotNull { crash -> crash.key }
            .let { eventKeys ->
                cachedEventsDataSource.saveEvents(eventKeys)
                    .groupEvents()
                    .let { groupedEvents ->
                        map { crash ->
                            crash to groupedEvents[crash.key]?.firstOrNull()
                        }.let { CrashEventMapper.toErrorEvents(it, sessionState = mergedCacheImpl.observeState().value) }
                    }
            }

    /**
     * Grouping by origin name means a saved event whose origin is named "A" matches a crash whose
     * key is "A".
     */
    private fun List<InternalEvent>.groupEvents() = groupBy { it.meta.origin.name }

    override suspend fun cacheEvent(event: InternalEvent) {
        Logger.v("MA_CRASHES", "Cache event:$event")
        cachedEventsDataSource.saveEvent(event)
    }
}
