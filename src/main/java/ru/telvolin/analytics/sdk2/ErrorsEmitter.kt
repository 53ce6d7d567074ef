/*
 * Sends stored error events over the network whenever the combined state of a retry signal, the
 * repository status, the config and the network changes. check() pushes a flag into retrySignal.
 * The init block combines that flag with the other three flows through ErrorSendCondition and runs
 * each result through StartupSuspendLambda and ErrorSendLoop. sendErrors then loads a batch, turns
 * each item into an Event, sends the batch and passes the outcome to reportSendResult, which
 * updates the repository. Both coroutine scopes start from the constructor, so building the object
 * starts the pipeline.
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
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import ru.telvolin.analytics.sdk2.logger.Logger

internal class ErrorsEmitter(
    val errorsRepository: SyncTaskApi,
    private val pureAutoDataCacheRepository: AppIdentifierSource,
    private val postCacheEnricher: StreamFactory,
    private val networkRepository: RequestSender,
    networkConnectionDataSource: FlowProvider,
    private val configProvider: ChannelHolder,
    private val dispatchers: DispatcherProvider
) : ConsentCheck {

    /**
     * Replay of 1 keeps the latest flag for a collector that subscribes later, so combine still
     * gets a first value from a check() made before collection started.
     */
    private val retrySignal = MutableSharedFlow<Boolean>(replay = 1, onBufferOverflow = BufferOverflow.SUSPEND)

    override suspend fun check(forceSendEvents: Boolean) {
        retrySignal.emit(forceSendEvents)
    }

    /**
     * This property must stay above init, because initializers run in textual order and init reads
     * networkState through combine; Eagerly with replay 1 keeps the latest value available to
     * retrySendErrors.
     */
    private val networkState = networkConnectionDataSource.flow
        .shareIn(CoroutineScope(SupervisorJob() + dispatchers.defaultDispatcher), SharingStarted.Eagerly, 1)

    init {
        // Combine emits only once all four flows have produced a value, then on any later change;
        // repeated equal statuses are dropped first.
        val errorSendFlow = combine(
            retrySignal.onEach { Logger.d("MA_EMITTER_ERROR", "Check event received:$it") },
            errorsRepository.statusFlow.distinctUntilChanged(),
            configProvider.configFlow,
            networkState,
            transform = ErrorSendCondition(this)
        )
        Logger.v(getTag(), "Init errors emitter start")
        // flatMapLatest cancels the previous inner flow when a new combined value arrives, so a
        // running send can be cut off; once an exception reaches catch, the upstream is finished
        // and does not restart.
        errorSendFlow
            .onEach(StartupSuspendLambda(this))
            .flatMapLatest(ErrorSendLoop(this))
            .catch(EmitterErrorHandler(this))
            .launchIn(CoroutineScope(SupervisorJob() + dispatchers.defaultDispatcher))
        Logger.v(getTag(), "Init errors emitter complete")
    }

    // Retries sending until it succeeds or the network connection is lost
    suspend fun retrySendErrors(initialDelay: Long) {
        // Timeouts are in seconds, and each failure feeds the previous one into randomizedDelay
        // with the config bounds; for example, 30 becomes 30000 ms for delayAndMeasure.
        var timeout = initialDelay
        while (true) {
            // Before the network source emits, the cache is empty and firstOrNull is null, so the
            // loop tries to send.
            if (networkState.replayCache.firstOrNull() is SingletonMarker.SingletonMarkerB) {
                Logger.d(getTag(), "No network connection, exiting retry loop")
                break
            } else if (sendErrors()) {
                Logger.d(getTag(), "Errors sent successfully, exiting retry loop")
                break
            } else {
                timeout = EventUtils.randomizedDelay(timeout, configProvider.configFlow.value.sendRetryTimeout, configProvider.configFlow.value.sendRetryTimeoutMax)
                Logger.v(getTag(), "Send failed, retrying after delay, timeout:$timeout seconds")
                delayAndMeasure(timeout.toDuration(DurationUnit.SECONDS).inWholeMilliseconds).let {
                    Logger.d(getTag(), "Errors retry timeout delay:${it.inWholeSeconds} seconds finished")
                }
            }
        }
    }

    suspend fun sendErrors(): Boolean {
        Logger.v(getTag(), "[${getProcessId()}] Send errors start")
        // The order clear, syncOnce, then load is kept; the count syncOnce returns is handed to
        // every stream built below. An empty load counts as success, which ends the retry loop.
        errorsRepository.clear()
        val errorsLeft = errorsRepository.syncOnce()
        Logger.v(getTag(), "Errors left:$errorsLeft")
        val sendList = errorsRepository.load()
        if (sendList.isEmpty()) {
            Logger.d(getTag(), "Send errors is empty")
            return true
        }
        val eventsList = ArrayList(sendList.map {
            postCacheEnricher.createStream(it, errorsLeft)
                .getEvent()
        })
        val appSetId = pureAutoDataCacheRepository.getAppSetId()
        return sendEvents(eventsList, appSetId)
    }

    suspend fun sendEvents(eventsList: ArrayList<Event>, appSetId: String): Boolean {
        val sendRes = networkRepository.send(eventsList, appSetId)
        reportSendResult(eventsList, sendRes.sentWithSuccess ?: emptyList(), sendRes.sentWithFailure ?: emptyList(), sendRes.sentOverSized ?: emptyList())
        // Only failures decide the result, so oversized events still give true, for example 3
        // sent, 0 failed and 1 oversized.
        val res = sendRes.sentWithFailure.isNullOrEmpty()
        if (res) {
            Logger.d(getTag(), "All errors sent successfully")
        } else {
            Logger.e(getTag(), "Some errors were not sent successfully: ${sendRes.errors}")
        }
        Logger.d(getTag(), "Send errors complete with res:$res")
        return res
    }

    suspend fun reportSendResult(
        events: List<Event>,
        sentWithSuccess: List<Event>,
        sentWithFailure: List<Event>,
        overSized: List<Event>
    ) {
        // Failed and oversized events go back together through sendList, and successes go to
        // sendBatch by timestamp; whatever filterEvents returns is logged as lost and saved only
        // if non-empty.
        val allSent = sentWithFailure + overSized
        errorsRepository.sendBatch(ArrayList(sentWithSuccess.map { it.timestamp }))
        errorsRepository.sendList(allSent)
        EventUtils.filterEvents(
            events,
            ArrayList(sentWithSuccess.map { it.timestamp }),
            ArrayList(allSent.map { it.timestamp })
        ).let { lostEvents ->
            lostEvents.runIfNotEmpty(SessionListSaver(this))
            Logger.v(getTag(), "Send errors sent/not/oversized/lost/total:${sentWithSuccess.size}/${sentWithFailure.size}/${overSized.size}/${lostEvents.size}/${events.size}")
        }
    }

    fun getTag(): String = "MA_EMITTER_ERROR"
}
