/*
 * Builds cold coroutine flows of tick values, pausing periodMs after each emission; each collector
 * restarts from the beginning.
 */
package ru.altavan.app.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object TimerUtil {

    fun getInfiniteTimer(periodMs: Long): Flow<Int> {
        return flow {
            var i = 0
            while (true) {
                emit(i)
                delay(periodMs)
                i++
            }
        }
    }

    fun getCountdownTimer(timeLeftSeconds: Long, periodMs: Long): Flow<Long> {
        return flow {
            for (i in 0..timeLeftSeconds) {
                // The range is inclusive, so timeLeftSeconds 3 emits 2, 1, 0, -1.
                emit(timeLeftSeconds - i - 1)
                delay(periodMs)
            }
        }
    }

}
