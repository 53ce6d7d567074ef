package ru.altavan.app.ui.base

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import ru.altavan.app.data.repository.analytic.AnalyticService

private const val ERROR_SHOW_TIME = 3500L

/**
 * Base Presenter to be extended by all Presenters.
 */
abstract class BasePresenter<View : BaseView>(
    private val analyticService: AnalyticService,
    coroutineScope: LifecycleCoroutineScope) : MvpPresenter<View>(), CoroutineScope by coroutineScope {

    private var errorTimerJob: Job? = null

    /**
     * Stops a pending timer from running its block after the presenter is destroyed.
     */
    override fun onDestroy() {
        errorTimerJob?.cancel()
    }

    open fun handleError(rootError: Throwable) {
        ErrorHandler(analyticService, viewState).handleError(rootError)
    }

    /**
     * Runs [block] after [ERROR_SHOW_TIME], cancelling any pending timer
     */
    protected open fun startErrorPlaceHolderTimer(block: () -> Unit) {
        // Only the latest timer runs; a new call restarts the 3500 ms wait.
        errorTimerJob?.cancel()
        errorTimerJob = launch {
            delay(ERROR_SHOW_TIME)
            block.invoke()
        }
    }

    fun hideError() {
        // The placeholder is hidden 3.5 s after this call.
        startErrorPlaceHolderTimer {
            viewState.showErrorPlaceHolder(false, "")
        }
    }
}
