/*
 * Loads the user's requests when the view first attaches and passes the list to the view, sending
 * failures to handleError. A timer shows the loader only if the request is slow, and any kind of
 * termination hides it.
 */
package ru.altavan.app.ui.main.userRequests

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import moxy.InjectViewState
import ru.altavan.app.addSchedulers
import ru.altavan.app.data.api.model.UserEntries
import ru.altavan.app.data.repository.AnalyticService
import ru.altavan.app.data.repository.VehicleDamagesRepositoryProvider
import ru.altavan.app.ui.base.BasePresenter
import ru.altavan.app.utils.subscribeWithErrorLogConsumer

@InjectViewState
class UserRequestsPresenter(analyticService: AnalyticService) : BasePresenter<UserRequestsView>(analyticService) {

    /**
     * Timer subscription that shows the loader, kept so it can be cancelled when the request ends
     * or restarts.
     */
    private var loaderDisposable: Disposable? = null

    override fun onFirstViewAttach() {
        loadUserRequest()
    }

    fun loadUserRequest() {
        track(VehicleDamagesRepositoryProvider.INSTANCE.userHandling
                .addSchedulers()
                .doOnSubscribe {
                    // Cancels a timer left by an earlier call, so repeated loads do not leave two
                    // timers able to show the loader.
                    loaderDisposable?.dispose()
                    // show the loader only if the request takes longer than 800 ms
                    loaderDisposable = timerObservable(800).addSchedulers()
                            .subscribeWithErrorLogConsumer { viewState.showLoading() }
                }
                .doFinally {
                    // doFinally runs on success, error or disposal. Disposing first stops a
                    // pending timer from showing the loader after it is hidden, so a 300 ms
                    // response never shows it.
                    loaderDisposable?.dispose()
                    viewState.hideLoading()
                }
                .subscribe(Consumer<List<UserEntries>> { requests ->
                    viewState.showUserRequests(requests)
                }, this::handleError))
    }
}
