/*
 * Drives the season results screen: on creation it logs an opening event and loads pages, moving
 * state from Loading to Success or Error. Each event is routed through onEvent, which pages within
 * Success, reloads, logs a screenshot or closes. Page changes go through updateState, and flags
 * set inside its lambda decide afterwards whether a page event is logged or the screen closes.
 * Closing, including paging past the last page, logs a close event only when pages are loaded and
 * then emits Dismiss.
 */
package app.ixriren

import analytics.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import app.result2.Result2
import obderex.SeasonResultPagesLoader as ObdeRexPagesLoader

internal class ObdeRexViewModel(
    private val obdeRexInteractor: ObdeRexPagesLoader,
    private val analyticsLogger: AnalyticsLogger,
) : BaseViewModel<ObdeRexState, ObdeRexEffect, ObdeRexEvent>(
    initialState = ObdeRexState.Loading
) {

    companion object {}

    init {
        // Logging runs in its own coroutine, so loading starts without waiting on the logger.
        viewModelScope.launch { analyticsLogger.logEvent("season_results_opened") }
        loadResults()
    }

    private fun loadResults() {
        viewModelScope.launch {
            // Starting from Loading means a refresh shows loading again, and a successful result
            // always restarts at index 0.
            updateState { ObdeRexState.Loading }
            when (val result = obdeRexInteractor.loadPages()) {
                is Result2.Success -> updateState {
                    ObdeRexState.Success(
                        seasonResultPages = result.data,
                        currentPageIndex = 0,
                    )
                }
                is Result2.Error -> updateState { ObdeRexState.Error }
            }
        }
    }

    private fun trackClosedAndDismiss() {
        viewModelScope.launch {
            // The state is checked when the coroutine runs, so closing from Loading or Error emits
            // Dismiss without the close event.
            if (currentState is ObdeRexState.Success) {
                analyticsLogger.logEvent("season_results_closed")
            }
            emitSideEffect(ObdeRexEffect.Dismiss)
        }
    }

    private fun nextPage() {
        viewModelScope.launch {
            var reachedLastPage = false
            var pageHasChanged = false
            updateState { state ->
                when (state) {
                    is ObdeRexState.Success -> {
                        val indices = state.seasonResultPages.indices
                        // With three pages indices.last is 2, so index 1 moves to 2, while index 2
                        // keeps the state and closes; an empty list gives -1, so NextPage closes
                        // at once.
                        if (state.currentPageIndex < indices.last) {
                            pageHasChanged = true
                            state.copy(currentPageIndex = state.currentPageIndex + 1)
                        } else {
                            reachedLastPage = true
                            state
                        }
                    }
                    else -> state
                }
            }
            // Moving past the last page closes the screen.
            if (reachedLastPage) {
                trackClosedAndDismiss()
            }
            if (pageHasChanged) {
                // The state is re-read after the update, and logging is skipped if it is no longer
                // Success.
                val newState = currentState as? ObdeRexState.Success ?: return@launch
                val metadata = mapOf(
                    "season_results_page" to newState.currentPageIndex + 1,
                    "season_results_page_count" to newState.seasonResultPages.size,
                )
                analyticsLogger.logEvent("season_results_page_changed", metadata)
            }
        }
    }

    private fun previousPage() {
        viewModelScope.launch {
            var pageHasChanged = false
            updateState { state ->
                when (state) {
                    is ObdeRexState.Success -> {
                        val indices = state.seasonResultPages.indices
                        // At index 0 nothing changes and nothing is logged, and going back never
                        // closes the screen.
                        if (state.currentPageIndex > indices.first) {
                            pageHasChanged = true
                            state.copy(currentPageIndex = state.currentPageIndex - 1)
                        } else {
                            state
                        }
                    }
                    else -> state
                }
            }
            if (pageHasChanged) {
                val newState = currentState as? ObdeRexState.Success ?: return@launch
                val metadata = mapOf(
                    "season_results_page" to newState.currentPageIndex + 1,
                    "season_results_page_count" to newState.seasonResultPages.size,
                )
                analyticsLogger.logEvent("season_results_page_changed", metadata)
            }
        }
    }

    private fun refresh() {
        loadResults()
    }

    private fun trackScreenshot() {
        viewModelScope.launch {
            // A screenshot is only logged while pages are shown; in Loading or Error nothing
            // happens.
            val newState = currentState as? ObdeRexState.Success ?: return@launch
            val metadata = mapOf(
                "season_results_page" to newState.currentPageIndex + 1,
                "season_results_page_count" to newState.seasonResultPages.size,
            )
            analyticsLogger.logEvent("season_results_screenshot", metadata)
        }
    }

    override fun onEvent(event: ObdeRexEvent) {
        // Each handler launches its own coroutine in viewModelScope, so an event does not wait for
        // earlier ones to finish.
        when (event) {
            ObdeRexEvent.NextPage -> nextPage()
            ObdeRexEvent.PreviousPage -> previousPage()
            ObdeRexEvent.Refresh -> refresh()
            ObdeRexEvent.Screenshot -> trackScreenshot()
            ObdeRexEvent.Close -> trackClosedAndDismiss()
        }
    }
}
