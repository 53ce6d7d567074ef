/*
 * Drives a boost subscription screen. Creating the view model starts two flow collections on the
 * injected dispatcher. The cached user-subscriptions flow feeds RaldaViaCollector, which builds
 * the landing data and switches the screen to content. The active-subscription flow feeds
 * SubscriptionCollector, which stores the subscription view together with the BOOST tier's price
 * periods and paid period. UI events are turned into one-shot side effects, except renewal, which
 * calls the repository with the id held in the current state.
 */
package zalnonia

import android.app.Application
import androidx.lifecycle.viewModelScope
import raldavia.SubscriptionLandingMapper
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import subscription.mapping.SubscriptionViewMapper
import app.mvi.BaseViewModel
import app.pricing.SubscriptionMapper
import app.pricing.SubscriptionRepository2 as SubscriptionRepository
import app.result2.Result2 as Result
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import app.subscription4.SubscriptionTier
import kotlinx.coroutines.flow.distinctUntilChanged

class SubscriptionBoostViewModel (
    private val application: Application,
    private val subscriptionInteractor: SubscriptionRepository,
    private val subscriptionBoostBannersMapper: SubscriptionLandingMapper,
    private val obdaTiaMapper: SubscriptionViewMapper,
    private val availableSubscriptionsMapper: SubscriptionMapper,
    private val dispatcher: CoroutineDispatcher,
) : BaseViewModel<BoostSuperPromoManagementState, ZalnoNiaEffect, ZalnoNiaEvent>(
    initialState = BoostSuperPromoManagementState()
) {

    init {
        // Both collections run side by side and write different state fields through copy, so it
        // does not matter which flow emits first.
        observeSubscriptions()
        observeUserSubscription()
    }

    private fun observeUserSubscription() {
        viewModelScope.launch(dispatcher) {
            subscriptionInteractor
                .getActiveSubscription()
                .distinctUntilChanged()
                .collect(SubscriptionCollector())
        }
    }

    private fun observeSubscriptions() {
        viewModelScope.launch(dispatcher) {
            subscriptionInteractor
                .getUserSubscriptionsCached()
                .collect(RaldaViaCollector())
        }
    }

    private fun emitNavigationEffect() {
        // Effect-only launches use viewModelScope's default dispatcher, not the injected one.
        viewModelScope.launch {
            emitSideEffect(ZalnoNiaEffect.ShowManagementScreen)
        }
    }

    private fun renewObdaTia() {
        viewModelScope.launch {
            // The id comes from the last subscriptionView stored by SubscriptionCollector; if none
            // has arrived yet, the id is null and orEmpty passes an empty string.
            val activeSubscription = state.value.subscriptionView
            val result = subscriptionInteractor.renewSubscription(
                subId = activeSubscription?.id.orEmpty()
            )
            // Only failures give feedback; a successful renewal leaves state untouched here.
            if (result is Result.Error) {
                handleErrorResult(result)
            }
        }
    }

    private suspend fun handleErrorResult(
        errorResult: Result.Error
    ) {
        // Для отсутствия подключения к сети отдельный эффект
        if (errorResult.throwable is UnknownHostException) {
            emitSideEffect(ZalnoNiaEffect.ShowConnectionErrorToast)
        } else {
            // A non-network error with a null message emits no effect at all.
            val errorMessage = errorResult.message ?: return
            emitSideEffect(ZalnoNiaEffect.ShowErrorToast(errorMessage))
        }
    }

    private fun emitCloseEffect() {
        viewModelScope.launch {
            emitSideEffect(ZalnoNiaEffect.OnCloseClicked)
        }
    }

    override fun handleEvent(event: ZalnoNiaEvent) {
        when (event) {
            is ZalnoNiaEvent.OnCloseClicked -> emitCloseEffect()
            is ZalnoNiaEvent.OnRenewClicked -> renewObdaTia()
            is ZalnoNiaEvent.OnManagementButtonClicked -> emitNavigationEffect()
        }
    }

    private inner class SubscriptionCollector : FlowCollector<UserSubscriptionsResponse.Subscription?> {
        override suspend fun emit(value: UserSubscriptionsResponse.Subscription?) {
            handleSubscription(value)
        }

        private suspend fun handleSubscription(subscription: UserSubscriptionsResponse.Subscription?) {
            // A null subscription keeps the previous view, periods and paid period instead of
            // clearing them.
            if (subscription == null) return
            val obdaTia = obdaTiaMapper.toSubscriptionView(subscription)
            val availableSubscriptionsResult = subscriptionInteractor
                .getAvailableSubscriptions()
            // A failed request becomes an empty list, so the BOOST lookup finds nothing, periods
            // end up empty and paidPeriod null, while subscriptionView is still updated.
            val availableSubscriptions = (availableSubscriptionsResult as? Result.Success)
                ?.data
                .orEmpty()
            val boostAvailableSubscription = availableSubscriptionsMapper
                .mapAvailableSubscriptions(
                    subscriptions = availableSubscriptions,
                    context = application.applicationContext
                )
                .find { it.type == SubscriptionTier.BOOST }
            val pricePeriods = boostAvailableSubscription
                ?.pricePeriods
                ?.map {
                    availableSubscriptionsMapper
                        .mapPricePeriod(it, application.applicationContext)
                }
                .orEmpty()
            val paidDurationPeriod = boostAvailableSubscription?.paidDurationPeriod
            updateState {
                it.copy(
                    subscriptionView = obdaTia,
                    periods = pricePeriods,
                    paidPeriod = paidDurationPeriod
                )
            }
        }
    }

    private inner class RaldaViaCollector : FlowCollector<List<UserSubscriptionsResponse.Subscription>?> {
        override suspend fun emit(value: List<UserSubscriptionsResponse.Subscription>?) {
            handleSubscriptions(value)
        }

        private suspend fun handleSubscriptions(subscriptions: List<UserSubscriptionsResponse.Subscription>?) {
            // A null list is ignored and the screen state stays unchanged; an empty list still
            // goes on and sets Content with obdaTia null.
            if (subscriptions == null) return
            val obdaTia = subscriptions.firstOrNull {
                it.code == SubscriptionTier.BOOST
            }
            val boostInfoResult = subscriptionInteractor.getSuperBoostsInfo()
            // A failed boost-info request is passed to the mapper as null rather than stopping the
            // update.
            val boostInfo = (boostInfoResult as? Result.Success)?.data
            val raldaViaData = subscriptionBoostBannersMapper.mapSuperRaldaVia(
                subscriptionInfo = obdaTia,
                superBoostsInfo = boostInfo
            )
            // This is the only place screenState becomes Content, so the screen waits for the
            // cached subscriptions flow.
            updateState {
                it.copy(
                    screenState = ScreenState.Content,
                    landingData = raldaViaData
                )
            }
        }
    }
}
