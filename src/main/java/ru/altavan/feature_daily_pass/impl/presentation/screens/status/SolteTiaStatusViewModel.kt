/*
 * Turns the user's daily passes into the state for the status sheet. Each ResumeEvent fetches the
 * passes on the injected dispatcher and keeps only the first mapped entry. From that entry's end
 * time it derives a formatted date and time and the hours and minutes left.
 */
package ru.altavan.feature_daily_pass.impl.presentation.screens.status

import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.datetime.DateFormatter
import app.mvi.BaseViewModel
import soltetia.api.SolteTiaDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import mapper.mapPasses
import mapper.toSolteTiaView
import app.result2.Result2 as RequestResult
import state.DailyPassState

class SolteTiaStatusViewModel(
    private val solteTiaRepository: SolteTiaDataSource,
    private val endpointResolver: AuthRepository,
    private val dispatcher: CoroutineDispatcher
) : BaseViewModel<DailyPassState, Any, Event>(DailyPassState()) {

    /**
     * Each call launches its own coroutine in viewModelScope. If calls overlap, whichever finishes
     * last sets the state.
     */
    private fun loadSolteTia() {
        viewModelScope.launch(dispatcher) {
            val result = solteTiaRepository.fetchMyDailyPasses()
            // Only a Success changes the state. An Error leaves the previous state as it was.
            when (result) {
                is RequestResult.Success -> {
                    // Only the first mapped entry is shown. An empty result leaves solteTia null.
                    val city = result.data.mapPasses().entries.firstOrNull()
                    // The refresh token from endpointResolver is passed into the mapping along
                    // with the entry.
                    val solteTia = city?.toSolteTiaView(endpointResolver.getRefreshToken())
                    updateState { state ->
                        val endTime = solteTia?.endPeriodUtc
                        // Without a pass, the date and time strings become empty and both counts
                        // become 0.
                        val endDate = endTime?.let { DateFormatter.formatDate(it) } ?: ""
                        val endPeriodUtc = endTime?.let { DateFormatter.formatTime(it) } ?: ""
                        // Integer division truncates, and minutes is a total rather than a
                        // remainder. For an end 90 minutes away, 5,400,000 ms gives hoursLeft 1
                        // and minutesLeft 90.
                        val hours = endTime?.let { timeUntilExpires ->
                            ((timeUntilExpires.time - System.currentTimeMillis()) / 1000 / 60 / 60).toInt()
                        } ?: 0

                        val minutes = endTime?.let { timeUntilExpires ->
                            ((timeUntilExpires.time - System.currentTimeMillis()) / 1000 / 60).toInt()
                        } ?: 0

                        // descriptionItems and solteTia are overwritten even with null, so an
                        // empty result clears the earlier pass.
                        state.copy(
                            descriptionItems = solteTia?.descriptionItems,
                            endDate = endDate,
                            endTime = endPeriodUtc,
                            hoursLeft = hours,
                            minutesLeft = minutes,
                            solteTia = solteTia
                        )
                    }
                }
                is RequestResult.Error -> Unit
            }
        }
    }

    override fun onEvent(event: Event) {
        when (event) {
            Event.ResumeEvent -> {
                loadSolteTia()
            }
        }
    }
}
