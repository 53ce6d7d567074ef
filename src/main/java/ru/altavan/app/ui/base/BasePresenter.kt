package ru.altavan.app.ui.base

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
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

    /** The older (RxJava) presenters give only the analytics service: they run on the process's scope. */
    constructor(analyticService: AnalyticService) : this(analyticService, ProcessLifecycleOwner.get().lifecycleScope)

    /** The older presenters' calls, disposed with the presenter. */
    private val disposables = CompositeDisposable()

    protected fun track(disposable: Disposable) {
        disposables.add(disposable)
    }

    protected fun timerObservable(delayMs: Long): Observable<Long> = Observable.timer(delayMs, TimeUnit.MILLISECONDS)

    /**
     * Stops a pending timer from running its block after the presenter is destroyed.
     */
    override fun onDestroy() {
        errorTimerJob?.cancel()
        disposables.dispose()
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
