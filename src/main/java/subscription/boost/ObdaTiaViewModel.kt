/*
 * Drives a subscription screen by merging two repository streams into one state and turning user
 * actions into one-off side effects. At creation it launches two collectors on the injected
 * dispatcher. One maps the cached list of user subscriptions into landing data and switches the
 * screen to content. The other maps the active subscription together with the BOOST tier's price
 * periods. Each writes through updateState copying only its own fields, so both results survive
 * whatever order they arrive in, and renewal relies on the id stored by the active-subscription
 * path.
 */
package subscription.boost

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.pricing.SubscriptionMapper
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import app.subscription4.SubscriptionTier
import raldavia.SubscriptionLandingMapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import java.net.UnknownHostException
import kotlinx.coroutines.flow.FlowCollector
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse.Subscription
import subscription.mapping.SubscriptionViewMapper
import kotlinx.coroutines.flow.distinctUntilChanged

class ObdaTiaViewModel(
    private val application: Application,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val subscriptionBoostBannersMapper: SubscriptionLandingMapper,
    private val obdaTiaMapper: SubscriptionViewMapper,
    private val availableSubscriptionsMapper: SubscriptionMapper,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher,
) : BaseViewModel<ZalnoNiaManagementState, ZalnoNiaEffect, ZalnoNiaAction>(
    ZalnoNiaManagementState()
) {
    init {
        // Both calls only launch coroutines and return at once, so neither stream waits for the
        // other.
        observeRaldaVia()
        observeSubscriptions()
    }

    override fun onEvent(event: ZalnoNiaAction) {
        when (event) {
            is ZalnoNiaAction.OnCloseClicked -> sendCloseEvent()
            is ZalnoNiaAction.OnRenewClicked -> renewCurrentSubscription()
            is ZalnoNiaAction.OnManagementButtonClicked -> sendNavigationEvent()
        }
    }

    private fun observeSubscriptions() {
        viewModelScope.launch(dispatcher) {
            // Consecutive equal subscriptions are skipped, so the available-subscriptions request
            // is not repeated for an unchanged value.
            subscriptionInteractor.getActiveSubscription().distinctUntilChanged()
                .collect(SubscriptionStateCollector())
        }
    }

    private fun observeRaldaVia() {
        viewModelScope.launch(dispatcher) {
            subscriptionInteractor.getUserSubscriptionsCached()
                .collect(RaldaViaCollector())
        }
    }

    private inner class SubscriptionStateCollector : FlowCollector<Subscription?> {
        override suspend fun emit(value: Subscription?) {
            this@ObdaTiaViewModel.processSubscription(value)
        }
    }

    private suspend fun processSubscription(subscription: Subscription?) {
        // A null active subscription leaves the previous subscription fields as they were instead
        // of clearing them.
        if (subscription == null) return
        val subscriptionView = obdaTiaMapper.toSubscriptionView(subscription)
        val resultPeriods = subscriptionInteractor.getAvailableSubscriptions()
        // Any non-success result becomes an empty list, so a failed request yields empty periods
        // and a null paid period rather than an error state.
        val periods = (resultPeriods as? Result2.Success)?.data ?: emptyList()
        val mappedPeriods = availableSubscriptionsMapper.mapAvailableSubscriptions(periods, application.applicationContext)
        // Only the first mapped entry of BOOST type is used; without one, periods end up empty.
        val obdaTia = mappedPeriods.find { it.type == SubscriptionTier.BOOST }
        val periodsViews = obdaTia?.pricePeriods
            ?.map { availableSubscriptionsMapper.mapPricePeriod(it, application.applicationContext) }.orEmpty()
        updateState {
            it.copy(
                subscriptionView = subscriptionView,
                periods = periodsViews,
                paidPeriod = obdaTia?.paidDurationPeriod
            )
        }
    }

    private inner class RaldaViaCollector : FlowCollector<List<Subscription>?> {
        override suspend fun emit(value: List<Subscription>?) {
            this@ObdaTiaViewModel.processSubscriptions(value)
        }
    }

    private suspend fun processSubscriptions(list: List<Subscription>?) {
        // A null list changes nothing, so the screen keeps its initial state until a non-null list
        // arrives.
        if (list == null) return
        // The landing is still mapped when no BOOST subscription exists, with subscriptionInfo
        // set to null.
        val boostSub = list.find { it.code == SubscriptionTier.BOOST }
        val landingInfo = subscriptionBoostBannersMapper.mapSuperRaldaVia(subscriptionInfo = boostSub, superBoostsInfo = null)
        updateState {
            it.copy(screenState = ZalnoNiaScreenState.Content, landingData = landingInfo)
        }
    }

    private fun sendNavigationEvent() {
        // Runs on the scope's default dispatcher, not the injected one.
        viewModelScope.launch { emitSideEffect(ZalnoNiaEffect.ShowManagementScreen) }
    }

    private fun renewCurrentSubscription() {
        viewModelScope.launch {
            // Before the active subscription has been mapped, the renewal is requested with an
            // empty id.
            val id = mutableState.value.subscriptionView?.id ?: ""
            val result = subscriptionInteractor.renewSubscription(id)
            // A successful renewal emits no effect and leaves the state untouched.
            if (result is Result2.Error) handleRenewError(result)
        }
    }

    private suspend fun handleRenewError(errorResult: Result2.Error) {
        when {
            // A missing host gets the connection toast; any other error shows its message, and is
            // dropped silently when the message is null.
            errorResult.throwable is UnknownHostException ->
                emitSideEffect(ZalnoNiaEffect.ShowConnectionErrorToast)
            else -> {
                errorResult.message?.let { msg ->
                    emitSideEffect(ZalnoNiaEffect.ShowErrorToast(msg))
                }
            }
        }
    }

    private fun sendCloseEvent() {
        viewModelScope.launch { emitSideEffect(ZalnoNiaEffect.OnCloseClicked) }
    }
}
