/*
 * Runs the countdown in the caller's coroutine, publishing each remaining second to timeLeft.
 */
package app.store

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.atomic.AtomicLong

class DefaultStoreImpl : DefaultStore {

    private val secondsLeft = MutableStateFlow(0L)

    /** Each start takes a new number; an older countdown that sees a newer one stops. */
    private val generation = AtomicLong()

    override val timeLeft: StateFlow<Long> get() = secondsLeft

    override suspend fun start(seconds: Long) {
        val run = generation.incrementAndGet()
        // A negative argument becomes 0, so timeLeft shows 0 and the loop never runs.
        var left = seconds.coerceAtLeast(0L)
        secondsLeft.value = left
        while (left > 0L) {
            delay(TICK_MILLIS)
            // Checked after each delay, so a replaced run stops without writing. For example, run
            // 1 counts from 5, then start(10) makes run 2, and run 1 returns at its next tick.
            if (generation.get() != run) return
            left -= 1
            secondsLeft.value = left
        }
    }

    private companion object {
        const val TICK_MILLIS = 1000L
    }
}
