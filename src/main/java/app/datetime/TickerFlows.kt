/*
 * Cold flows that tick on a timer: counterFlow counts up until its collector cancels, and
 * limitedTickerFlow reports wall-clock elapsed milliseconds and then completes at a limit.
 */
package app.datetime

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class TickerFlows {

    fun counterFlow(periodMs: Long): Flow<Int> {
        return flow {
            var currentValue = 0

            while (true) {
                emit(currentValue)
                delay(periodMs)
                currentValue++
            }
        }
    }

    fun limitedTickerFlow(periodMs: Long, durationLimitMs: Long): Flow<Long> {
        return flow {
            var elapsedMillis = 0L
            var lastTime = System.currentTimeMillis()
            emit(elapsedMillis)

            while (true) {
                if (durationLimitMs <= elapsedMillis) return@flow
                // Delay can overrun, so elapsed time comes from the clock and is clamped. Period
                // 400 with limit 1000 emits 0, about 400, about 800, then 1000.
                delay(minOf(periodMs, durationLimitMs - elapsedMillis))
                val currentTime = System.currentTimeMillis()
                elapsedMillis += (currentTime - lastTime)
                emit(minOf(durationLimitMs, elapsedMillis))
                lastTime = currentTime
            }
        }
    }

}
