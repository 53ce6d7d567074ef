/*
 * Builds enriched copies of analytics events before they are stored or sent, in two forms.
 * createStream returns an ErrorRecord with a normalized, slotted event whose crash cause is
 * rewritten by event kind and stack trace origin, plus the current cache limit from config.
 * createStreamWithOptions returns a TimedEvent with the attempt number, the known identity and
 * build fields, and data added only to the first event. The initialized flag links the two sides:
 * a config emission sets it, and the next first event consumes it.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Класс, обогащающий событие данными настроек, сборки и конфигурации.
 */
internal class EventEnricher(
    private val autoDataMergedCache: MergedCache,
    private val settingsRepository: Preferences,
    private val configProvider: ChannelHolder,
    private val libBuildConfig: AnalyticsConfig,
    private val dispatcherProvider: DispatcherProvider,
) : StreamFactory {
    /**
     * Set by every config emission and cleared by the first event that reports ma_config_state, so
     * that state is attached at most once per emission.
     */
    val initialized = AtomicBoolean(false)

    init {
        // The collection runs for the object's whole lifetime in its own scope on the default
        // dispatcher.
        configProvider.getChannel().onEach {
            initialized.set(true)
        }.launchIn(CoroutineScope(dispatcherProvider.getDefaultDispatcher() + Job()))
    }

    /**
     * The event is normalized and given the slot before anything else, so every later copy starts
     * from that form.
     */
    override fun createStream(event: Event2, globalSlot: Int): ErrorRecord {
        val eventWithSlot = event.normalize().withSlot(globalSlot)
        val libraryPackageName = libBuildConfig.getLibraryPackageName()
        // Plain substring test: true when the event's stack trace text mentions the library
        // package name anywhere.
        val myProcess = eventWithSlot.internalEvent.mmEvent.stackTrace.contains(libraryPackageName)
        val internalEvent = eventWithSlot.internalEvent
        val mmEvent = internalEvent.mmEvent

        // In effect, errors, crashes and custom_error events whose trace contains the package get
        // the literal "sdk_mtsa", other such errors get an empty string, and non-error events keep
        // their own crashCause; for example, a crash from app code outside the library ends up
        // with "".
        val stackTraceValue = when {
            // тут неизвестно, какое значение должно быть в crashCause для error или crash
            (internalEvent.isErrorOrCrash() || mmEvent.eventType == "custom_error") && myProcess -> "sdk_mtsa"
            !internalEvent.isErrorOrCrash() && mmEvent.eventType != "custom_error" -> mmEvent.crashCause
            myProcess -> mmEvent.crashCause
            else -> ""
        }

        // Only crashCause changes in the nested copy, and ma_mc_cache_limit is read from the
        // config value at this moment, not from the value seen at construction.
        val internalEventData = eventWithSlot.copy(
            internalEvent = internalEvent.copy(
                mmEvent = mmEvent.copy(
                    crashCause = stackTraceValue,
                )
            )
        ).withParam(
            "ma_mc_cache_limit",
            configProvider.getChannel().value.mcCacheLimit,
        )

        return ErrorRecord(internalEventData)
    }

    override fun createStreamWithOptions(
        event: Event2,
        globalSlot: Int,
        eventAttempts: Int,
        isFirst: Boolean,
        sessionsWithRemovedEvent: List<SessionWithRemovedEvent>
    ): TimedEvent {
        val clientID = autoDataMergedCache.getDeviceId()
        val exID = settingsRepository.getId()
        val endpoint = libBuildConfig.getEndpoint()
        val productVersion = libBuildConfig.getUserIdentifier()
        // Only isFirst and the session list are read back from this bundle further down.
        val eventData = RawEventData(
            event,
            globalSlot,
            eventAttempts,
            isFirst,
            clientID,
            exID,
            endpoint,
            productVersion,
            sessionsWithRemovedEvent,
        )
        val eventWithSlot = event.normalize().withSlot(globalSlot)
        val internalEvent = eventWithSlot.internalEvent
        // The attempt count is written into the app meta before any params are added.
        val eventWithAttempt = eventWithSlot.copy(
            internalEvent = internalEvent.copy(
                meta = internalEvent.meta.copy(
                    appMeta = internalEvent.meta.appMeta.copy(
                        attempt = eventAttempts
                    ),
                )
            )
        )

        // добавляются только поля с известным значением
        val optionsParams = arrayOf(
            "ma_id" to exID,
            "ma_client_package_name" to clientID,
            "ma_device_industrial_name" to endpoint,
            "ma_device_product_name" to productVersion,
        ).mapNotNull { (key, value) -> value?.let { key to it } }

        // Skipping the copy when no field is known leaves the event untouched; with exID null and
        // the other three set, exactly three params are merged in.
        val eventWithOptionsFields = if (optionsParams.isNotEmpty()) {
            val optionsMmEvent = eventWithAttempt.internalEvent.mmEvent
            eventWithAttempt.copy(
                internalEvent = eventWithAttempt.internalEvent.copy(
                    mmEvent = optionsMmEvent.copy(
                        params = optionsMmEvent.params + optionsParams
                    )
                )
            )
        } else eventWithAttempt

        // Both a first event and a pending config emission are needed; resetting the flag here
        // means a later first event gets no config block until the channel emits again.
        val eventWithConfigData = if (eventData.isFirst && initialized.get()) {
            initialized.set(false)
            val conf = configProvider.getChannel().value
            eventWithOptionsFields.withParam(
                "ma_config_state",
                mapOf(
                    "networkTrafficEnabled" to conf.networkTrafficEnabled,
                    "crashReportingEnabled" to conf.crashReportingEnabled,
                    "appStartMetricEnabled" to conf.performance.appStartMetricEnabled,
                    "collectUiMetricsEnabled" to conf.performance.collectUiMetricsEnabled,
                    "eventStorageLimit" to conf.eventStorageLimit,
                    "activeTimeout" to conf.activeTimeout,
                    "backgroundTimeout" to conf.backgroundTimeout,
                    "anrEnabled" to conf.anrCfg.enabled,
                    "anrPeriodSec" to conf.anrCfg.periodSec,
                )
            )
        } else eventWithOptionsFields

        // The timestamp is returned only in the same case that adds ma_deleted_events, so a
        // non-null value marks an event that reports removed events.
        val crashByFilteredTimestamp = if (eventData.isFirst && eventData.sessions.isNotEmpty()) {
            eventWithConfigData.timestamp
        } else {
            null
        }

        val eventWithRemovedEvents = if (eventData.isFirst && eventData.sessions.isNotEmpty()) {
            // Maps each session id to its removed count, for example sessions s1 with 3 and s2
            // with 5 give {s1=3, s2=5}; a repeated id keeps the count of its last entry.
            val deletedEventsData = eventData.sessions.associateTo(mutableMapOf()) {
                it.sessionId to it.countRemoved
            }
            eventWithConfigData.withParam("ma_deleted_events", deletedEventsData)
        } else eventWithConfigData

        return TimedEvent(eventWithRemovedEvents, crashByFilteredTimestamp)
    }
}
