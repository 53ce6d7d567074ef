/*
 * Runs the subscription purchase-processing screen: onEvent routes each intent to a private
 * handler, and each handler launches its own coroutine in viewModelScope. OnProcessSubscription
 * only emits a BuySubscription or RenewSubscription effect according to processingType, while the
 * BuySubscription and OnRenewSubscription intents call the repository and set stateType to SUCCESS
 * or FAIL. After either succeeds, the MTS cashback switch is attempted. The initial state is built
 * from the constructor arguments, and subscriptionType is also kept as a field for the cashback
 * check.
 */
package ru.altavan.feature_subscription.impl.presentation.purchase_processing

import analytics.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import cashback.MtsCashbackRepository
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import purchase.processing.ProcessingStatus
import purchase.processing.PurchaseProcessingState
import subscription.api.ProcessingType
import app.result2.Result2
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MtsCashbackRidePaymentConfig
import ru.altavan.data_subscription.api.entity.request.SubscriptionBuyRequestBody
import app.pricing.SubscriptionRepository2

/**
 * The purchase scenario and duration period may be null; they are stored in state unchanged and
 * passed on to buySubscription.
 */
class PurchaseProcessingViewModel(
    subscriptionId: String,
    processingType: ProcessingType,
    purchaseScenario: SubscriptionBuyRequestBody.PurchaseScenario?,
    durationPeriod: DurationPeriod?,
    private val subscriptionType: String,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val mtsCashbackRepository: MtsCashbackRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val analyticsLogger: AnalyticsLogger,
) : BaseViewModel<PurchaseProcessingState, PurchaseProcessingEffect, PurchaseProcessingIntent>(
    PurchaseProcessingState(
        subscriptionId = subscriptionId,
        processingType = processingType,
        subscriptionType = subscriptionType,
        purchaseScenario = purchaseScenario,
        durationPeriod = durationPeriod,
    ),
) {

    /**
     * The request reads subscriptionId, durationPeriod and purchaseScenario from currentState when
     * the coroutine runs, not from the constructor values.
     */
    private fun startPurchaseProcessing() {
        viewModelScope.launch {
            when (
                val response = subscriptionInteractor.buySubscription(
                    subscriptionId = currentState.subscriptionId,
                    durationPeriod = currentState.durationPeriod,
                    purchaseScenario = currentState.purchaseScenario,
                )) {
                is Result2.Success -> {
                    // The status is set to SUCCESS before the cashback attempt, so success is
                    // shown whether or not cashback ends up enabled.
                    updateState { copy(stateType = ProcessingStatus.SUCCESS) }
                    activateMtsCashback()
                }
                is Result2.Error -> {
                    updateState {
                        copy(
                            stateType = ProcessingStatus.FAIL,
                            errorMessage = response.message,
                        )
                    }
                    // error_code carries the throwable's toString(), while the UI gets the server's
                    // message through errorMessage.
                    analyticsLogger.logEvent(
                        "subs_buy_error",
                        mapOf("error_code" to response.throwable.toString())
                    )
                }
            }
        }
    }

    private fun openPaymentScreen() {
        // OnButtonClick leads here, and the only result is the OnOpenMap effect; state is not
        // changed.
        viewModelScope.launch { emitSideEffect(PurchaseProcessingEffect.OnOpenMap) }
    }

    // Cashback is only switched on for MTS Prime subscriptions when the remote flag allows it.
    private suspend fun activateMtsCashback() {
        val flagrConfig = flagrConfigRepository.getFlagrConfig(MtsCashbackRidePaymentConfig::class.java)
        // A null flag value counts as disabled, since only an explicit true passes this
        // comparison.
        val mtsCashbackEnabled: Boolean = flagrConfig.mtsCashbackEnabled == true
        val isMtsPrime = subscriptionType == "MTS_PRIME"

        // Both checks must hold; for example, a true flag with subscriptionType "STANDARD" returns
        // here without touching the cashback state.
        if (!mtsCashbackEnabled || !isMtsPrime)
           return

        mtsCashbackRepository.updateCashbackState(value = true)
    }

    override fun onEvent(event: PurchaseProcessingIntent) {
        when (event) {
            PurchaseProcessingIntent.OnButtonClick -> openPaymentScreen()
            PurchaseProcessingIntent.BuySubscription -> startPurchaseProcessing()
            PurchaseProcessingIntent.OnProcessSubscription -> handleProcessingType()
            PurchaseProcessingIntent.OnRenewSubscription -> renewSubscription()
        }
    }

    /**
     * No repository call happens here; the emitted effect decides which flow follows, purchase for
     * PURCHASE and renewal for RENEW.
     */
    private fun handleProcessingType() {
        viewModelScope.launch {
            when (mutableState.value.processingType) {
                ProcessingType.PURCHASE -> emitSideEffect(PurchaseProcessingEffect.BuySubscription)
                ProcessingType.RENEW -> emitSideEffect(PurchaseProcessingEffect.RenewSubscription)
            }
        }
    }

    private fun renewSubscription() {
        viewModelScope.launch {
            // Renewal sends only the subscription id, and unlike purchase it logs no analytics
            // event on error.
            when (val response = subscriptionInteractor.renewSubscription(mutableState.value.subscriptionId)) {
                is Result2.Success -> {
                    updateState { copy(stateType = ProcessingStatus.SUCCESS) }
                    activateMtsCashback()
                }
                is Result2.Error -> {
                    updateState {
                        copy(
                            stateType = ProcessingStatus.FAIL,
                            errorMessage = response.message,
                        )
                    }
                }
            }
        }
    }

    /**
     * The companion object is empty.
     */
    companion object
}
