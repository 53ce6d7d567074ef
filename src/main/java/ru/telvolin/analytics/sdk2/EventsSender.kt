/*
 * Decides when to upload cached analytics events and uploads them with retries. The `init` block
 * combines four inputs into a single boolean "time to send" flow: the idle flag pushed through
 * `check`, the storage counter, the current config and the shared network state. Each true value
 * runs `sendWithRetry`, which repeats `sendEvents` with randomized delays until an attempt has no
 * failed events or the network becomes unavailable. `sendEvents` builds a batch from storage and
 * enriches it, then passes it to `sendBatch`. `logSendResult` writes the per-event outcome back to
 * storage and sends the lost sessions.
 */
package ru.telvolin.analytics.sdk2

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn

import ru.telvolin.analytics.sdk2.logger.Logger

/**
 * Reads connectivity from the replay cache of `networkState` and re-reads
 * `configProvider.channel.value` on every retry, so config changes apply to the next attempt.
 */
internal class EventsSender(
    val eventsRepository: EventStorage,

    private val pureAutoDataCacheRepository: AppIdentifierSource,
    /** Подготовить пачку эвентов к отправке */
    private val postCacheEnricher: StreamFactory,
    private val sessionsWithRemovedEventsRepo: EventSender<SessionWithRemovedEvent>,
    private val networkRepository: RequestSender,
    private val configProvider: ConfigProvider,
    private val dispatchers: DispatcherProvider,
    val tag: String,
    networkConnectionDataSource: FlowProvider,
) : ConsentCheck {

    /**
     * Состояние сетевого подключения (последнее значение хранится в replay-кэше).
     */
    private val networkState =
        networkConnectionDataSource.flow.shareIn(
            CoroutineScope(SupervisorJob() + dispatchers.defaultDispatcher),
            SharingStarted.Eagerly,
            replay = 1
        )

    /**
     * Триггер для возобновления работы отправки.
     */
    private val sendTrigger = MutableSharedFlow<Boolean>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    /**
     * Времени закрытия окна поста.
     * @param isIdle Индикатор закрытия окна.
     */
    override suspend fun check(isIdle: Boolean) {
        // `sendTrigger` has `replay = 1`, so `combine` keeps the latest idle flag until `check` is
        // called again.
        sendTrigger.emit(isIdle)
    }

    /**
     * Before `check` is ever called, `onStart { emit(false) }` lets `combine` produce values.
     * Without it, `combine` would wait for a first idle flag.
     */
    init {
        // Поток, сообщающий, пора ли отправлять события
        val preFlush =
            combine(
                sendTrigger.onStart { emit(false) },
                eventsRepository.counter.distinctUntilChanged(),
                configProvider.channel,
                networkState
            ) { isIdleState, cacheCount, configState, connectionData ->
                val isCollectAllowed = configState.isNetworkTrafficEnabled &&
                        connectionData !is MetricsItem.Unavailable
                // For example, with `minEventsInCache = 10`: 10 cached events start a send. So do
                // 3 events once idle is true. 0 events never do, even when idle.
                val batchSize = configState.minEventsInCache

                // сигналом старта отправки является: достигнут размер партии или наступлениe idle
                // при действующем сборе данных
                val isTimeToSend = isCollectAllowed &&
                        (cacheCount >= batchSize || isIdleState && cacheCount > 0)
                Logger.v(
                    tag,
                    "Is time to send Events:${isTimeToSend}, isNetworkOk:${isCollectAllowed}, count:$cacheCount," +
                            " batchSize:$batchSize, isIdleFinished:$isIdleState"
                )
                isTimeToSend
            }
                .also { Logger.v(tag, "Init events emitter start") }

        preFlush
            .onStart { eventsRepository.flushEvents() }
            .onEach { isTimeToSend ->
                if (isTimeToSend) {
                    // This call runs inside the collector, so the collector is busy until the
                    // whole retry loop returns.
                    sendWithRetry(0L)
                }
            }
            .catch { e -> Logger.e(tag, "Collect() error:", e) }
            .launchIn(CoroutineScope(SupervisorJob() + dispatchers.defaultDispatcher))
        Logger.v(tag, "Init events emitter complete")
    }

    /**
     * Отправка событий с учетом ретраев.
     */
    suspend fun sendWithRetry(minTimeout: Long) {
        // `replayCache` is empty until the network flow first emits. A null is not `Unavailable`,
        // so sending goes ahead.
        if (networkState.replayCache.firstOrNull() is MetricsItem.Unavailable) {
            Logger.w(tag, "Network is unavailable, aborting send events")
            return
        }
        var timeout = minTimeout
        // The previous `timeout` is passed back as `currentDelay`, so each delay is derived from
        // the one before it, bounded by the configured base and max seconds.
        while (!sendEvents()) {
            // запускаем отправку, если сразу не получилось
            timeout = randomizedDelay(
                currentDelay = timeout,
                baseDelaySeconds = configProvider.channel.value.sendRetryTimeout,
                maxDelaySeconds = configProvider.channel.value.sendRetryTimeoutMax
            )
            Logger.v(tag, "Send failed, retrying after delay, timeout:$timeout seconds")
            // `timeout` is in seconds and is converted to milliseconds for the delay.
            val measure = delayAndMeasure(timeout.toDuration(DurationUnit.SECONDS).inWholeMilliseconds)
            Logger.d(tag, "Events retry timeout delay:${measure.inWholeSeconds} seconds finished")
            // The network is checked again after every delay, so a lost connection ends the loop
            // instead of retrying forever.
            if (networkState.replayCache.firstOrNull() is MetricsItem.Unavailable) {
                Logger.w(tag, "Network is unavailable, aborting send events")
                return
            }
        }
        Logger.d(tag, "Events sent successfully, exiting retry loop")
    }

    /**
     * Отправить события.
     *
     * @return true - все события отправлены без ошибок, false - произошли ошибки.
     */
    private suspend fun sendEvents(): Boolean {
        Logger.v(tag, "[${getProcessId()}] Send events start")

        eventsRepository.flushEvents()

        // The loaded cache contents are passed to every enrichment call as context.
        val events = eventsRepository.loadEvents()

        // The batch to send is the result of `removeExpired`, not `events`.
        val expiredEvents = eventsRepository.removeExpired()

        // An empty batch counts as success, which also ends the retry loop in `sendWithRetry`.
        if (expiredEvents.isEmpty()) {
            Logger.d(tag, "Send events is empty")
            return true
        }

        // Sessions are flushed before sending. They are used for enrichment and are sent again
        // later, only if the matching event goes out.
        val sessionsWithRemovedEvents = sessionsWithRemovedEventsRepo.flush()

        // подготовить к отправке полезную нагрузку
        val eventsProcessed = expiredEvents.mapIndexed { index, event ->
            postCacheEnricher.createStreamWithOptions(
                event = event,
                eventsFromCache = events,
                freeCacheSize = configProvider.channel.value.eventStorageLimit,
                isFirst = index == 0,
                sessionState = sessionsWithRemovedEvents
            )
        }

        val eventStreams = eventsProcessed.map { it.event }
        val appSetId = pureAutoDataCacheRepository.appSetId
        // This value is later compared with event ids in `logSendResult` to decide whether
        // `lostSessions` are sent.
        val lastCurrentTS = findLastTimestamp(eventsProcessed)
        return sendBatch(
            appSetId = appSetId,
            events = eventStreams,
            lostSessions = sessionsWithRemovedEvents,
            lastCurrentTS = lastCurrentTS
        )
    }

    /**
     * Отправка пачки событий.
     *
     * @return false, если часть событий не отправлена.
     */
    private suspend fun sendBatch(
        appSetId: String,
        events: List<Event>,
        lostSessions: List<SessionWithRemovedEvent>,
        lastCurrentTS: Long?
    ): Boolean {
        var res = true

        // отправить в канал
        val batchSendResult = networkRepository.send(
            events,
            appSetId
        )

        // стратифицировать результат отправки на partial-success

        val failedAsErrors = batchSendResult.sentWithFailure
        // Null result lists are treated as empty by `orEmpty()`.
        val sentWithSuccess = batchSendResult.sentWithSuccess
        val oversized = batchSendResult.sentOverSized

        logSendResult(
            allEvents = events,
            sent = sentWithSuccess.orEmpty(),
            notSent = failedAsErrors.orEmpty(),
            oversized = oversized.orEmpty(),
            lostSessions = lostSessions,
            lastCurrentTS
        )

        // Only `sentWithFailure` makes the attempt fail. For example, 5 sent, 0 failed and 2
        // oversized still returns true, so oversized events cause no retry.
        if (!failedAsErrors.isNullOrEmpty()) {
            res = false
            Logger.e(tag, "Some events were not sent successfully: ${batchSendResult.errors}")
        } else {
            Logger.d(tag, "All events sent successfully")
        }

        Logger.d(tag, "Send events complete with res:${res}")
        return res
    }

    /**
     * Records the outcome of one batch. Sent event ids and the failed or oversized events go back
     * to storage through two `storeEvents` overloads, and queued sessions are sent.
     */
    private suspend fun logSendResult(
        allEvents: List<Event>,
        sent: List<Event>,
        notSent: List<Event>,
        oversized: List<Event>,
        lostSessions: List<SessionWithRemovedEvent>,
        lastCurrentTS: Long?
    ) {
        // подготовить к сохранение в БД результат транспортировки

        val errEvents = notSent + oversized

        val storedEvents = sent.map { it.id }

        // Sent events are passed to `storeEvents` by id, while failed and oversized events are
        // passed as whole objects.
        eventsRepository.storeEvents(storedEvents)

        eventsRepository.storeEvents(events = errEvents)

        // если среди отправленных есть последнее событие - отправить сессии
        if (sent.firstOrNull { lastCurrentTS != null && it.id == lastCurrentTS } != null) {
            // Sessions are sent only when an event whose id equals `lastCurrentTS` was sent
            // successfully. If `lastCurrentTS` is null, they are never sent here.
            sessionsWithRemovedEventsRepo.sendBatch(lostSessions)
        }

        val sentHashes = sent.map { it.id }
        val errorsHashes = errEvents.map { it.id }

        // `filterEvents` gets the full batch plus the sent and error id lists. Its result is used
        // only for the warning and the count summary below.
        val lostEvents = filterEvents(
            from = allEvents,
            filterSentEvents = sentHashes,
            encounteredErrorEvents = errorsHashes
        )
        lostEvents.runIfNotEmpty { lost ->
            Logger.w(tag, "Lost events: ${lost.size}")
        }

        // The five counts are logged in the order sent/not sent/oversized/lost/total, for example
        // 8/1/1/0/10.
        Logger.v(
            tag, "Send events sent/not/oversized/lost/total:" +
                    "${sent.size}/" +
                    "${notSent.size}/" +
                    "${oversized.size}/" +
                    "${lostEvents.size}/" +
                    "${allEvents.size}"
        )
    }
}
