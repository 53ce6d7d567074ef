/*
 * Runs the subscription processing screen: init loads the available subscriptions and the user's
 * current ones on the IO dispatcher, then buys the first available one or renews the first current
 * one, depending on the state. It then switches the view to its success or fail panel. Both lists
 * are loaded before the branch because buying reads availableSubs and renewing reads mySubs.
 */
package ru.altavan.app.ui.main.plus.processing

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.altavan.app.MainWithErrorHandling
import ru.altavan.app.data.api.model.plus.Period
import ru.altavan.app.data.api.model.plus.SubscribeAvailableResponse
import ru.altavan.app.data.api.model.plus.UserSubscriptionsResponse
import ru.altavan.app.data.interactor.SubscriptionInteractor
import ru.altavan.app.ui.main.plus.container.PlusContainerContract

class PlusProcessingPresenter(
    private val view: PlusProcessingContract.View,
    private val router: PlusContainerContract.Router,
    private val interactor: SubscriptionInteractor,
    coroutineScope: LifecycleCoroutineScope
) : PlusProcessingContract.Presenter, CoroutineScope by coroutineScope {

    /**
     * loadAvailableSubs fills this with addAll, so new entries are appended rather than replacing
     * old ones; getSubId and getPeriod read only the first element.
     */
    private val availableSubs: MutableList<SubscribeAvailableResponse.Subscription> = mutableListOf()
    private val mySubs: MutableList<UserSubscriptionsResponse.Subscription> = mutableListOf()

    override fun init(state: PlusProcessingContract.State) {
        view.init(this)
        // The launch context is built from a lambda that shows the fail panel. The steps run in
        // order, and each one suspends until its IO work returns.
        launch(context = Dispatchers.MainWithErrorHandling { view.showFail() }) {
            loadAvailableSubs()
            loadMySubs()
            // Any other state only loads the two lists and leaves the view unchanged.
            when (state) {
                PlusProcessingContract.State.PURCHASE -> buySubscription()
                PlusProcessingContract.State.RENEW -> renewSubscription()
                else -> {}
            }
        }

    }

    private suspend fun loadAvailableSubs() {
        withContext(Dispatchers.IO) {
            interactor.getAvailableSubscriptions()
                .let { availableSubs.addAll(it.entries) }
        }
    }

    private suspend fun loadMySubs() {
        withContext(Dispatchers.IO) {
            interactor.getMySubscriptions()
                .let { mySubs.addAll(it.entries) }
        }
    }

    private suspend fun buySubscription() {
        // getSubId and getPeriod run inside the IO block, so if either one throws, the exception
        // leaves buySubscription and showSuccess is never reached.
        withContext(Dispatchers.IO) { interactor.buySubscription(subId = getSubId(), period = getPeriod()) }
        view.showSuccess()
    }

    private suspend fun renewSubscription() {
        // With no current subscription this shows the fail screen and returns without calling
        // showSuccess.
        val subId = mySubs.firstOrNull()?.id ?: run { view.showFail(); return }
        withContext(Dispatchers.IO) { interactor.renewSubscription(subId) }
        view.showSuccess()
    }

    override fun onSuccessClicked() {
        router.finishActivity()
    }

    override fun onFailClicked() {
        router.back()
    }

    /**
     * Takes the period string of the first price period of the first available subscription and
     * returns the Period entry whose period field equals it. A null string, or one that matches no
     * entry, throws.
     */
    private fun getPeriod(): Period {
        val periodStr = availableSubs.firstOrNull()?.pricePeriods?.firstOrNull()?.period
        return Period.values().firstOrNull { it.period == periodStr }
            ?: throw IllegalArgumentException("Subscribe period not found")
    }

    private fun getSubId(): String = availableSubs.firstOrNull()?.id
        ?: throw IllegalArgumentException("Subscribe id not found")
}
