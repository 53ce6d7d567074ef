/*
 * Loads the user's active and purchasable subscriptions when init is called, then routes to a
 * status, landing or failure screen depending on what came back. Work runs in the activity's
 * lifecycle scope through delegation, so it is bound to that lifecycle. Network calls switch to
 * the IO dispatcher, and their results are kept in two lists the presenter owns. Any error in the
 * launched block goes to handleError, which hides the progress indicator and routes to the failure
 * screen.
 */
package ru.altavan.app.ui.main.plus.container

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.altavan.app.App
import ru.altavan.app.MainWithErrorHandling
import ru.altavan.app.R
import ru.altavan.app.data.api.model.plus.SubscribeAvailableResponse
import ru.altavan.app.data.api.model.plus.UserSubscriptionsResponse
import ru.altavan.app.data.interactor.SubscriptionInteractor

class PlusContainerPresenter(
    private val view: PlusContainerContract.View,
    private val interactor: SubscriptionInteractor,
    private val router: PlusContainerContract.Router,
    coroutineScope: LifecycleCoroutineScope
) : PlusContainerContract.Presenter, CoroutineScope by coroutineScope {
    /**
     * Each list is cleared before entries are added, so repeated loads replace earlier results
     * instead of duplicating them.
     */
    private val activeSubs = mutableListOf<UserSubscriptionsResponse.Subscription>()
    private val availableSubs = mutableListOf<SubscribeAvailableResponse.Subscription>()

    override fun init() {
        view.init(this)
        loadSubs()
    }

    override fun onBackClicked() {
        router.back()
    }

    private fun loadSubs() {
        // The two loads run one after the other; if the first throws, the second load and the
        // routing below are skipped.
        launch(Dispatchers.MainWithErrorHandling { handleError(it) }) {
            view.showProgress(true)
            loadActiveSubscriptions()
            loadAvailableSubscriptions()
            view.showProgress(false)

            // Active subscriptions take priority: a user with both active and available ones sees
            // the status screen.
            when {
                activeSubs.isNotEmpty() -> router.showPlusStatusScreen()
                availableSubs.isNotEmpty() -> router.showPlusLandingScreen()
                else -> router.showFailSubscribe()
            }
        }
    }

    private suspend fun loadActiveSubscriptions() {
        withContext(Dispatchers.IO) {
            interactor.getMySubscriptions(allowCache = false)
                .run {
                    with(activeSubs) {
                        clear()
                        addAll(entries)
                    }
                }
        }
    }

    private suspend fun loadAvailableSubscriptions() {
        withContext(Dispatchers.IO) {
            interactor.getAvailableSubscriptions(allowCache = false)
                .run {
                    with(availableSubs) {
                        clear()
                        addAll(entries)
                    }
                }
        }
    }

    private fun handleError(rootError: Throwable) {
        view.showProgress(false)
        router.showFailSubscribe()
        val errorHandler: (Throwable) -> Unit = { error ->
            // Errors without a message are not shown to the user
            if (!error.message.isNullOrEmpty()) {
                // The check uses message, but the toast shows localizedMessage and falls back to
                // unknown_error only when that is null.
                view.showErrorToast(
                    error.localizedMessage ?: App.context.getString(R.string.unknown_error)
                )
            }
        }
        errorHandler(rootError)
    }
}
