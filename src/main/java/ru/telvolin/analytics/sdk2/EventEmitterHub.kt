/*
 * Routes each InternalEvent passed to transmit through a shared flow to up to three storages
 * (common, error and ecommerce), and runs an idle timer driven by the idle flow of
 * lifecycleDataSource. Both pipelines are launched in init, each in its own supervisor scope on
 * the default dispatcher. Each idle-flow emission cancels the running timer and starts a new one.
 * The new timer calls check(false) on all three emitters, waits the configured idle timeout, then
 * calls check(true) on them.
 */
package ru.telvolin.analytics.sdk2

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import ru.telvolin.analytics.sdk2.logger.Logger

/**
 * Hub.<br/>
 * Назначение:<br/>
 * - транспорт для [InternalEvent] к потребителям<br/>
 * - таймер неактивности: по его истечении эмиттерам выставляется флаг неактивности.
 */
internal class EventEmitterHub(
    private val eventEmitter: EventEmitter,
    private val errorEmitter: EventEmitter,
    private val ecommerceEmitter: EventEmitter,
    private val commonEventsRepo: EventStorage,
    private val errorEventsRepo: ErrorEventsRepository,
    private val ecommerceEventsRepo: EventStorage,
    private val configProvider: ChannelHolder,
    private val dispatchers: DispatcherProvider,
    private val lifecycleDataSource: ConsentState,
    private val exceptionHandler: CoroutineExceptionHandler
) : EventEmitterTransmitter {

    /**
     * Created with no replay and no extra buffer. While a subscriber exists, emit in transmit
     * suspends until the collector started in init takes the event. With no subscriber, emit
     * returns and the event is dropped.
     */
    private val eventFlow = MutableSharedFlow<InternalEvent>()
    /**
     * Holds the current idle timer so restartIdleJob can cancel it before starting the next one;
     * it is null until the first idle-flow emission.
     */
    private var idleJob: Job? = null

    init {
        Log.v("MA_EMITTER", "Init")
        // Слушаем события и перенаправляем их в соответствующие репозитории
        CoroutineScope(SupervisorJob() + dispatchers.default)
            .launch(exceptionHandler) {
                // One event can carry several parts; each non-null part goes to its own storage in
                // the order common, error, ecommerce.
                eventFlow.collect {
                    Log.v("MA_EMITTER", "Receive InternalEvent")
                    if (it.common != null) commonEventsRepo.dispatch(it.common)
                    if (it.error != null) errorEventsRepo.dispatch(it.error)
                    if (it.ecommerce != null) ecommerceEventsRepo.dispatch(it.ecommerce)
                }
            }
        // Перезапускаем таймер неактивности по событиям жизненного цикла
        lifecycleDataSource
            .getIdleFlow()
            .onEach { restartIdleJob("lifecycle $it") }
            .catch { exceptionHandler.handleException(currentCoroutineContext(), it) }
            .launchIn(CoroutineScope(SupervisorJob() + dispatchers.default))
        // Both launches above return at once, so this line can log before either collector has
        // subscribed.
        Log.v("MA_EMITTER", "Init complete")
    }

    override suspend fun transmit(event: InternalEvent) {
        // Перенаправляем событие дальше
        eventFlow.emit(event)
    }

    private fun restartIdleJob(reason: String) {
        Logger.v("MA_EMITTER", "Restart idle job reason:$reason")
        // Cancelling the previous timer before replacing it means only the latest timer can reach
        // the check(true) calls; a timer cancelled during its delay never makes them.
        idleJob?.cancel(CancellationException("Idle timeout restarted reason:$reason"))
        idleJob = CoroutineScopeFactory
            .create(dispatchers.default)
            .launch(exceptionHandler) {
                // check(false) runs on every restart, before the delay starts.
                eventEmitter.check(isEnableValue = false)
                errorEmitter.check(isEnableValue = false)
                ecommerceEmitter.check(isEnableValue = false)
                // Тайм-аут неактивности задается в секундах
                Logger.v("MA_EMITTER", "Idle timeout delay started")
                // The timeout is read from the channel's current value when the timer starts and
                // is converted from seconds to milliseconds, e.g. 30 becomes 30000 for
                // delayAndMeasure; the measured duration is then logged in whole seconds.
                val delayed = configProvider.getChannel().value
                    .getIdleTimeout()
                    .getSeconds()
                    .times(1000L)
                    .delayAndMeasure()
                Logger.v("MA_EMITTER", "Idle timeout delay:${delayed.inWholeSeconds} seconds finished")
                // Reached only if the delay finishes without being cancelled by a newer restart.
                eventEmitter.check(isEnableValue = true)
                errorEmitter.check(isEnableValue = true)
                ecommerceEmitter.check(isEnableValue = true)
            }
    }
}
