/*
 * Countdown timer contract: start it, observe the remaining seconds through a nullable flow, and
 * stop it.
 */
package ru.altavan.app.domain.sms_timer

import kotlinx.coroutines.flow.Flow

interface SmsTimerManager {

    fun setTimer(seconds: Long)

    val timerFlow: Flow<Long>?

    fun stopTimer()

}
