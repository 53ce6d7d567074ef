/*
 * Runs a countdown that ticks once per second in the injected coroutine scope and publishes each
 * value through a new shared flow for every start. setTimer replaces both the flow and the job,
 * timerFlow exposes whichever flow is current, and stopTimer clears both. Callers must therefore
 * read timerFlow again after each setTimer, and expect null after stopTimer.
 */
package ru.altavan.app.domain.sms_timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class SmsTimerManagerImpl(
    coroutineScope: CoroutineScope
) : SmsTimerManager, CoroutineScope by coroutineScope {

    companion object {
        private const val TIMER_DELAY = 1000L
    }

    private var timer: MutableSharedFlow<Long>? = null
    private var timerJob: Job? = null

    override fun setTimer(seconds: Long) {
        // Cancel first: the running job reads the timer field on every emit, so if it were left
        // alive it would push its values into the new flow.
        timerJob?.cancel()
        timer = MutableSharedFlow()
        // Emits the starting value, then counts down to zero once per TIMER_DELAY
        timerJob = launch {
            (seconds - 1 downTo 0).asFlow()
                .onStart { timer?.emit(seconds) }
                .onEach { delay(TIMER_DELAY) }
                .collect { timer?.emit(it) }
        }
    }

    override val timerFlow: Flow<Long>? get() = timer

    override fun stopTimer() {
        // Once the field is null, the job's null-safe emits do nothing even before cancellation
        // takes effect.
        timer = null
        timerJob?.cancel()
        timerJob = null
    }
}
