/*
 * Turns analytics calls from the app, from an IPC listener and from link handling into one stream
 * of internal events and hands that stream to a transmitter. Public events go through
 * dispatchEvent into eventsFlow, where the enricher expands each into InternalEvent values. Those
 * values, and events the sender factory builds directly, pass through emitSystemEvent, which
 * stamps a global counter before emitting into systemEventsFlow. start() refreshes the consent
 * status, prepares the session and config, raises firstSessionFlag, drains queued events and
 * enables ANR watching from config. Session updates trigger heartbeats, stack draining and
 * fingerprint tests.
 */
package ru.telvolin.analytics.sdk2

import android.net.Uri
import android.os.SystemClock
import android.util.Log
import java.util.Stack
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel.Factory.UNLIMITED
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import ru.telvolin.analytics.sdk2.logger.Logger
import ru.telvolin.analytics.sdk2.publicapi.api.apicontract.DeepLinkResult
import ru.telvolin.analytics.sdk2.publicapi.event.Event
import ru.telvolin.analytics.sdk2.publicapi.exporter.MaExporter
import ru.telvolin.analytics.sdk2.tracker.converter.PublicSystemEventWrapper
import ru.telvolin.analytics.sdk2.tracker.converter.PublicSystemEventWrapper.Performance

private const val TAG = "MA_TRACKER"

/**
 * Only `scope` uses exceptionHandler, so failures in the separately created scopes below are not
 * reported through it unless they carry their own handler.
 */
internal class MaEventTracker(
    val dispatchers: DispatcherProvider,
    val configProvider: ChannelHolder,
    private val emitterController: Transmitter,
    val sessionController: WebSessionQueryProvider,
    val systemEventFactory: SenderFactory,
    private val preCacheShrinker: EventMapper3,
    val preCacheEnricher: ActionHandler,
    val exporter: MaExporter?,
    private val autoDataMergedCacheRepo: AnalyticsBackend,
    val crashesRepository: CrashesRepository,
    val cookieMatcher: SuspendedAction,
    val latencyReporter: SuspendTask2,
    private val linkManager: DeepLinkResolver,
    val threadsStatesDumper: ThreadSnapshotter,
    private val globalEventsCounter: AtomicCounter,
    exceptionHandler: CoroutineExceptionHandler,
) : AnalyticsApi {
    /**
     * Holds the running watchdog so the next config emission can stop it before replacing it. It
     * stays null while ANR watching is off or before start() reaches the subscription.
     */
    var currentJob: AnrWatchdog? = null
    /**
     * Stays false until start() has refreshed status, prepared the session and loaded config;
     * trackFingerprint reads it to decide whether to wait before sending.
     */
    val firstSessionFlag = MutableStateFlow(false)
    /**
     * Drained by drainEventStack; each java.util.Stack call is synchronized on its own, but
     * size-then-pop sequences are not atomic.
     */
    private val eventStack = Stack<InternalEvent>()
    private val eventsListener = IpcEventListener()
    /**
     * A MutableSharedFlow with no replay and no extra buffer drops values emitted while nobody
     * collects, which is why dispatchEvent waits for a subscriber first.
     */
    private val eventsFlow = MutableSharedFlow<Event>()
    /**
     * Also unbuffered, so emitSystemEvent suspends until every current subscriber has taken the
     * event, and it loses the event if there are no subscribers.
     */
    val systemEventsFlow = MutableSharedFlow<InternalEvent>()
    /**
     * SupervisorJob keeps one failing child, such as a single fingerprint send, from cancelling
     * the session collection or the transmitter.
     */
    private val scope: CoroutineScope = CoroutineScope(
        SupervisorJob() + dispatchers.defaultDispatcher + exceptionHandler
    )

    init {
        Log.v(TAG, "Init")
        // Sole collector of eventsFlow; its subscription is what releases the coroutines waiting
        // in dispatchEvent.
        CoroutineScope(
            SupervisorJob() + dispatchers.defaultDispatcher
        ).launch {
            // The first buffer lets emitters in dispatchEvent continue while the enricher is still
            // working on earlier events. flatMapConcat processes events strictly one after
            // another, in arrival order.
            eventsFlow
                .buffer(UNLIMITED)
                .flatMapConcat { event: Event ->
                    preCacheEnricher.handle(
                        depth = 0,
                        event = event,
                        treeId = SystemClock.elapsedRealtime()
                    ).catch { exception: Throwable ->
                        Logger.e(TAG, "Error on systemEventsFlow", exception)
                    }
                }.buffer(UNLIMITED)
                .catch { exception: Throwable ->
                    Logger.e(TAG, "Error on systemEventsFlow", exception)
                }.collect { systemEvent: InternalEvent ->
                    emitSystemEvent(systemEvent)
                }
        }

        CoroutineScope(
            SupervisorJob() + dispatchers.defaultDispatcher
        ).launch {
            // The transmitter gets the supervised scope and the system event stream, which makes
            // it a subscriber that emitSystemEvent waits on.
            emitterController.start(scope, systemEventsFlow)
        }

        sessionController.webSessionFlow
            .onEach { sessionInfo: Session ->
                if (!sessionInfo.recreated) {
                    Logger.v(TAG, "Recreated not first session")
                    sendHeartbeatEvent()
                    drainEventStack()
                    // With an exporter set, the same refresh, session-wait and config-load
                    // sequence as start() is repeated; the resulting status only selects a log
                    // line here and sends no event.
                    if (exporter != null) {
                        autoDataMergedCacheRepo.apply {
                            Logger.v(TAG, "Start get installs - export")
                            val oldStatus = refresh()
                            Logger.v(TAG, "Start recreate session - export")
                            sessionController.awaitWebSessionReady(false, true)
                            Logger.v(TAG, "Start start warm cache - export")
                            loadConfig()
                            when (oldStatus) {
                                ConsentStatus.RESUMED -> {
                                    Logger.v(TAG, "On app first resume - export")
                                }

                                ConsentStatus.RENEWED -> {
                                    Logger.v(TAG, "On app reactivation - export")
                                }

                                else -> {}
                            }
                        }
                    }
                }
                // Runs for every session update, whether or not it was recreated.
                trackFingerprint(sessionInfo)
            }
            .launchIn(scope)

        CoroutineScope(
            SupervisorJob() + dispatchers.defaultDispatcher
        ).launch {
        }
        Log.v(TAG, "Init complete")
    }

    /**
     * Records the link as a ShortLink event with no params before asking linkManager for the
     * result, so tracking happens even if resolution fails.
     */
    override suspend fun resolveLink(url: Uri): DeepLinkResult {
        trackShortLink(url.toString(), null)
        return linkManager.resolveLink(url)
    }

    override fun start() {
        CoroutineScope(
            SupervisorJob() + dispatchers.defaultDispatcher
        ).launch {
            Logger.v(TAG, "Start get installs")
            val oldStatus = autoDataMergedCacheRepo.refresh()
            Logger.v(TAG, "Start recreate session")
            sessionController.awaitWebSessionReady(false, true)
            Logger.v(TAG, "Start warm cache")
            autoDataMergedCacheRepo.loadConfig()

            // The loop exits on the first successful compare-and-set, so the flag ends up true
            // whatever its earlier value.
            firstSessionFlag.let { stateFlow: MutableStateFlow<Boolean> ->
                while (true) {
                    val currentValue = stateFlow.value
                    if (stateFlow.compareAndSet(currentValue, true)) break
                }
            }

            Logger.v(TAG, "Start process stack")
            // Draining after the flag is set ensures events queued before setup go out after
            // session and config are ready.
            drainEventStack()

            Logger.v(TAG, "Start handle installs")
            // RESUMED sends the installation event and RENEWED sends the reactivation event; any
            // other status sends neither.
            when (oldStatus) {
                ConsentStatus.RESUMED -> sendInstallationEvent()
                ConsentStatus.RENEWED -> sendReactivationEvent()
                else -> {}
            }
            Logger.v(TAG, "Try send App start")
            // Reads the config value at this moment only; later config changes do not send
            // AppStart.
            if (configProvider.channel.value.performance.enabled) {
                Logger.d(TAG, "On app start")
                dispatchEvent(Performance.AppStart)
            }
            Logger.v(TAG, "Try send crashes")
            sendCrashEvents()
            Logger.v(TAG, "Start ANR subscription")
            // mapLatest reacts to each config emission: it stops and clears any existing watchdog,
            // then starts a new one only if anrEnabled is true. Turning the flag off therefore
            // leaves no watchdog running.
            configProvider.channel.mapLatest { config: MaConfig ->
                val watchdog = currentJob
                if (watchdog != null) {
                    watchdog.stop()
                    currentJob = null
                }
                if (config.anrEnabled) {
                    val newWatchdog = AnrWatchdog(1000).apply {
                        setReportThreadNamePrefix(false)
                        setReportMainThreadOnly()
                        setReportAllThreadsWhenMainBlocked(true)
                        setMarkerString("")
                    }
                    // On a reported ANR, every captured thread state is logged before the error is
                    // forwarded to reportError.
                    newWatchdog.setANRListener { exception: ANRError? ->
                        threadsStatesDumper.threadsStates.forEach { threadState: ThreadState? ->
                            Logger.e("MA_TRACKER", threadState.toString())
                        }
                        reportError(exception!!)
                    }
                    currentJob = newWatchdog
                    newWatchdog.start()
                }
            }.catch { exception: Throwable ->
                Logger.e(TAG, "Error on anrEnabled specify", exception)
            }.launchIn(CoroutineScope(
                Job() + dispatchers.defaultDispatcher
            ))
            Logger.v(TAG, "Start complete")
        }
    }

    override fun track(event: Event) {
        Logger.d(TAG, "On event:${event::class.java.getSimpleName()}")
        dispatchEvent(event)
    }

    /**
     * Calls refresh() again and uses its return value as the event's stats, independent of the
     * status read in start().
     */
    suspend fun sendInstallationEvent() {
        val installationEvent = systemEventFactory.createSender(
            event = AnalyticsEvent.SessionsEvent(
                stats = autoDataMergedCacheRepo.refresh()
            )
        )
        Logger.d(TAG, "On installationEvent:$installationEvent")
        emitSystemEvent(installationEvent)
    }

    suspend fun sendReactivationEvent() {
        val reactivationEvent = systemEventFactory.createSender(
            event = AnalyticsEvent.ItemsEvent(
                items = autoDataMergedCacheRepo.refresh()
            )
        )
        Logger.d(TAG, "On reactivationEvent:$reactivationEvent")
        emitSystemEvent(reactivationEvent)
    }

    suspend fun sendCrashEvents() {
        // Returns early when crash reporting is disabled in the current config; a null or empty
        // crash list also sends nothing.
        configProvider.channel.value.crashReportingEnabled.let { enabled ->
            if (!enabled) return
        }
        val crashes = crashesRepository.getCrashes()
        Logger.v(TAG, "Crashes size:${crashes?.size}")
        if (crashes.isNullOrEmpty()) return
        // Crash events are emitted directly and skip the enricher.
        crashes.forEach { crashEvent: InternalEvent ->
            Logger.d(TAG, "On crash Event:$crashEvent")
            emitSystemEvent(crashEvent)
        }
    }

    override fun track(eventName: String) {
        Logger.d(TAG, "On eventName:$eventName")
        dispatchEvent(
            Event.CustomEvent(eventName = eventName)
        )
    }

    override fun setListener(handler: IpcMessageHandler) {
        handler.setListener(eventsListener)
    }

    override fun resolveLink(
        url: Uri,
        block: (DeepLinkResult) -> Unit,
    ) {
        trackShortLink(url.toString(), null)
        linkManager.resolveLink(url, block)
    }

    /**
     * Each call runs in a new scope with its own handler, so a failure while building or emitting
     * the error event is only logged. Errors skip the enricher and go straight to emitSystemEvent.
     */
    override fun reportError(throwable: Throwable) {
        CoroutineScope(
            Job() + dispatchers.defaultDispatcher
        ).launch(
            CoroutineExceptionHandler { _, exception ->
                Logger.e(TAG, "Error on trackInternalError", exception)
            }
        ) {
            val systemEvent = systemEventFactory.createSender(
                event = AnalyticsEvent.ErrorEvent(throwable)
            )
            Logger.v(TAG, "Send internal error:${throwable.message}")
            emitSystemEvent(systemEvent)
        }
    }

    override fun track(eventName: String, key: String, value: Any?) {
        Logger.d(TAG, "On eventName:$eventName, key:$key, value:$value")
        dispatchEvent(
            Event.CustomEvent(
                eventName = eventName,
                params = mapOf(key to value)
            )
        )
    }

    override fun track(eventName: String, vararg pair: Pair<String, Any?>) {
        Logger.d(TAG, "On eventName:$eventName, pairs:$pair")
        // mapOf keeps the last value for a duplicated key: ("a" to 1, "a" to 2) gives a=2.
        dispatchEvent(
            Event.CustomEvent(
                eventName = eventName,
                params = mapOf(*pair)
            )
        )
    }

    /**
     * The given value is passed unchanged as nanoTimes of a Performance.Tracer event.
     */
    override fun setNumericParam(traceName: String, value: Long) {
        Logger.d(TAG, "On performance traceName:$traceName")
        dispatchEvent(
            event = Performance.Tracer(
                traceName = traceName,
                nanoTimes = value,
            )
        )
    }

    override fun track(eventName: String, map: Map<String, Any?>) {
        Logger.d(TAG, "On eventName:$eventName, map:$map")
        dispatchEvent(
            Event.CustomEvent(
                eventName = eventName,
                params = map,
            )
        )
    }

    override fun setConfig(httpMetric: HttpMetric) {
        Logger.d("MA_PERFORMANCE", "on performance trackHttpMetric: $httpMetric")
        dispatchEvent(Performance.Http(httpMetric.getMetrics()))
    }

    override fun track(uri: Uri, map: Map<String, Any?>?) {
        Logger.d(TAG, "On deeplink uri:$uri, map:$map")
        // If createFromUri returns null, nothing is tracked.
        PublicSystemEventWrapper.DeepLink.createFromUri(uri, map)?.let { deepLinkEvent: PublicSystemEventWrapper.DeepLink ->
            dispatchEvent(deepLinkEvent)
        }
    }

    override fun setProvider(uiMetrics: UiMetrics) {
        Logger.d("MA_PERFORMANCE", "on performance trackUIMetric: $uiMetrics")
        dispatchEvent(Performance.FrameMetrics(uiMetrics))
    }

    /**
     * Pops everything into a list, then emits it reversed so the oldest pushed event goes first.
     * Pushed A, B, C are popped as C, B, A and emitted as A, B, C. runCatching turns a pop on an
     * emptied stack into a skipped entry instead of an exception.
     */
    suspend fun drainEventStack() {
        Logger.v(TAG, "Init stack size:${eventStack.size}")
        val events = mutableListOf<InternalEvent>()
        repeat(eventStack.size) {
            runCatching {
                eventStack.pop()
            }.getOrNull()?.also { event ->
                events.add(event)
            }
        }
        if (events.isEmpty()) return
        events.asReversed().forEach { event ->
            emitSystemEvent(event)
        }
    }

    private fun trackShortLink(
        url: String,
        creationParams: Map<String, Any?>?,
    ) {
        Logger.d(TAG, "On shortLink:$url")
        dispatchEvent(
            event = PublicSystemEventWrapper.ShortLink(
                link = url,
                params = creationParams
            )
        )
    }

    /**
     * On a retry it first waits for the configured logFpEventDelay, then loads config and sends
     * the result as a fingerprint-test event.
     */
    suspend fun sendFpTestEvent(
        isRetry: Boolean,
    ) {
        if (isRetry) {
            awaitDelays(
                listOf(configProvider.channel.value.logFpEventDelay)
            )
        }
        val fingerprintTests = autoDataMergedCacheRepo.loadConfig()

        val systemEvent = systemEventFactory.createSender(
            event = AnalyticsEvent.FpTestsEvent(fingerprintTests)
        )
        Logger.v(TAG, "On fpTestEvent:$systemEvent")
        emitSystemEvent(systemEvent)
    }

    suspend fun sendHeartbeatEvent() {
        val systemEvent = systemEventFactory.createSender(
            event = AnalyticsEvent.IdleEvent
        )
        Logger.v(TAG, "On hbEvent:$systemEvent")
        emitSystemEvent(
            systemEvent
        )
    }

    suspend fun trackCrossPlatformEvent(event: String) {
        val systemEvent = systemEventFactory.createSender(
            event = AnalyticsEvent.UrlEvent(event)
        )
        Logger.d(TAG, "On crossPlatformEvent:$systemEvent")
        emitSystemEvent(systemEvent)
    }

    /**
     * A new coroutine per call waits until eventsFlow has a collector and then emits. Order
     * between calls is not guaranteed if the dispatcher runs coroutines in parallel.
     */
    fun dispatchEvent(event: Event) {
        CoroutineScope(
            Job() + dispatchers.defaultDispatcher
        ).launch {
            eventsFlow.subscriptionCount.first { count -> count > 0 }
            eventsFlow.emit(event)
        }
    }

    /**
     * Delegates to the enricher's single-argument handle and returns its result without emitting
     * anything.
     */
    suspend fun sendSystemEvent(
        event: InternalEvent,
    ) = preCacheEnricher.handle(event)

    /**
     * Every internal event gets the next global counter value before it enters systemEventsFlow.
     */
    suspend fun emitSystemEvent(event: InternalEvent) {
        val counter = globalEventsCounter.counter
        // Restart from 1 before the counter can overflow
        val value = if (counter.get() > Long.MAX_VALUE - 100) {
            counter.set(1L)
            counter.get()
        } else {
            counter.incrementAndGet()
        }
        // For example, with the counter at 41, incrementAndGet yields 42 and the event carries
        // ma_global_counter 42. Past the limit the counter restarts and the event carries 1.
        val counterPair = "ma_global_counter" to value
        systemEventsFlow.emit(
            value = event.run {
                // Both levels are rebuilt with copy, so the caller's event object is left as it
                // was.
                copy(
                    mmEvent = mmEvent.run {
                        copy(contentObject = contentObject + counterPair)
                    }
                )
            }
        )
    }

    /**
     * Only sessions that shouldSample accepts get a fingerprint test. It is launched in `scope` so
     * a failure there does not stop the session collection.
     */
    fun trackFingerprint(
        it: Session,
    ) {
        if (shouldSample(it)) {
            // isRetry is true while start() has not yet raised firstSessionFlag, which makes
            // sendFpTestEvent wait first; the log labels this value isFirst.
            firstSessionFlag.value.not().let { isRetry: Boolean ->
                Logger.v(TAG, "On fingerprint for sid:${it.sessionId}, isFirst:$isRetry")
                scope.launch {
                    sendFpTestEvent(isRetry)
                }
            }
        }
    }

    /**
     * Bridges calls from another process into this tracker's public entry points; appName is used
     * only for short links.
     */
    inner class IpcEventListener : ru.telvolin.analytics.sdk2.IpcEventListener {
        override fun trackServiceCustomEvent(
            appName: String?,
            eventName: String,
            eventObject: String?,
            params: Map<String, Any?>?,
        ) {
            Logger.v("MA_IPC", "From service eventName:$eventName")
            track(
                Event.CustomEvent(
                    eventName = eventName,
                    eventObject = eventObject.orEmpty(),
                    params = params,
                )
            )
        }

        override fun trackServiceEvent(
            appName: String?,
            eventName: String,
            params: Map<String, Any?>?,
        ) {
            Logger.v("MA_IPC", "From service eventName:$eventName")
            track(
                eventName = eventName,
                map = params.orEmpty()
            )
        }

        override fun trackServiceDeepLink(
            appName: String?,
            uri: Uri,
            params: Map<String, Any?>?,
        ) {
            Logger.v("MA_IPC", "From service deeplink uri:$uri")
            track(
                uri = uri,
                map = params
            )
        }

        override fun trackServiceShortLink(
            appName: String?,
            url: Uri,
        ) {
            Logger.v("MA_IPC", "From service shortLink url:$url")
            trackShortLink(
                url = url.toString(),
                creationParams = mapOf("ma_process_name" to appName),
            )
        }
    }
}
