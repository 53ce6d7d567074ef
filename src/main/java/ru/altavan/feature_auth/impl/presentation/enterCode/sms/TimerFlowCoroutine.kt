/*
 * Collects timer ticks and renders each one as formatted subtitle text; a null tick flow means
 * nothing is collected.
 */
package ru.altavan.feature_auth.impl.presentation.enterCode.sms

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class TimerFlowCoroutine(
    private val viewModel: SmsCodeViewModel,
) {
    suspend operator fun invoke() {
        viewModel.timerManager.tickFlow()?.collect { timerValue ->
            if (timerValue <= 0) {
                // A value at or below zero stops the timer, but that value is still shown.
                viewModel.timerManager.stopTimer()
            }
            viewModel.viewModelScope.launch {
                viewModel.updateState { withTimerValue(timerValue) }
            }
        }
    }

    private fun SmsCodeState.withTimerValue(timerValue: Long): SmsCodeState = copy(
        subtitleText = viewModel.smsInteractor.formatTimer(timerValue),
    )
}
