/*
 * Shows a small label while a power bank rental is in progress, and shows a result sheet when the
 * rental ends. Opening the label starts polling. A polling job collects two websocket flows and
 * sends each message to processWebsocketMessage. That method updates the state and visibility and
 * starts or cancels the countdown timer. When a rental closes, it builds a VelriRelOrderResult
 * together with the user's subscription tier. The rentActive flag is shared between messages, so
 * only the first Closing after a withdrawal or Ordered message produces a result.
 */
package velrirel.label

import ru.altavan.base_websocket.api.entity.WebsocketPbActivity
import ru.altavan.base_websocket.api.entity.WebsocketPbWithdrawn
import ru.altavan.feature_main_screen.api.entity.HideVelriRelLabel
import ru.altavan.feature_main_screen.api.entity.ShowVelriRelLabel
import ru.altavan.feature_main_screen.pb_rent_end.api.entity.VelriRelOrderResult
import app.mvi.BaseViewModel
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import app.station2.SollaTraModelDataSource
import app.subscription4.SubscriptionTier
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import websocket.WebsocketInteractor
import fragmentcallbacks.EventListener
import analytics.AnalyticsLogger
import java.math.BigDecimal
import kotlin.math.abs
import timer.CountdownTimer

class VelriRelViewModel(
    private val websocketInteractor: WebsocketInteractor,
    private val sollaTraModelsInteractor: SollaTraModelDataSource,
    private val analyticsLogger: AnalyticsLogger,
    private val velriRelTimer: CountdownTimer,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val dispatcher: CoroutineDispatcher,
    private val screenInteractor: EventListener,
) : BaseViewModel<VelriRelLabelState, VelriRelEffect, VelriRelLabelEvent>(
    initialState = VelriRelLabelState()
) {
    companion object

    /**
     * Holds the current pair of flow collectors so that a later InitLabel can cancel them before
     * starting new ones.
     */
    private var pollingJob: Job? = null
    /**
     * Set by withdrawal and Ordered messages and cleared by the first Closing message, so repeated
     * Closing messages stop before the subscription lookup.
     */
    private var rentActive: Boolean = false

    private fun buildRentOrderResult(
        order: WebsocketPbActivity.Order,
        subscriptionCode: SubscriptionTier?
    ): VelriRelOrderResult {
        // Missing amounts count as zero, so the greater-than-zero checks below give null for
        // absent bonus or personal parts.
        val summaryWithdrawnMoney = order.summaryWithdrawn?.value ?: 0.0
        val bonusWithdrawnMoney = order.bonusWithdrawnMoney?.value ?: BigDecimal(0.0)
        val personalWithdrawnMoney = order.personalWithdrawnMoney?.value ?: BigDecimal(0.0)

        // The hold sum is left out when the total withdrawn equals the bonus part; otherwise the
        // order's formatted hold sum is passed on.
        val withdrawn = if (summaryWithdrawnMoney == bonusWithdrawnMoney)
            null
        else
            order.holdSum?.smartFormatted

        return VelriRelOrderResult(
            summaryWithdrawn = order.summaryWithdrawn?.smartFormatted ?: "",
            bonusWithdrawn = if (bonusWithdrawnMoney > BigDecimal.ZERO)
                order.bonusWithdrawnMoney?.smartFormatted
            else
                null,
            personalWithdrawn = if (personalWithdrawnMoney > BigDecimal.ZERO)
                order.personalWithdrawnMoney?.smartFormatted
            else
                null,
            holdSum = withdrawn,
            withdrawals = order.withdrawal?.items?.map {
                // A missing name or price becomes an empty string and a missing count becomes 1.
                VelriRelOrderResult.Withdrawal(
                    name = it.name ?: "",
                    value = it.price?.smartFormatted ?: "",
                    quantity = it.count ?: 1,
                )
            } ?: emptyList(),
            subscriptionType = when (subscriptionCode) {
                // A null tier, or any tier other than these two, maps to NONE.
                SubscriptionTier.MTS_PRIME -> VelriRelOrderResult.SubscriptionType.MTS
                SubscriptionTier.PLUS -> VelriRelOrderResult.SubscriptionType.PLUS
                else -> VelriRelOrderResult.SubscriptionType.NONE
            },
            promoCode = order.belvaNoCode,
            promoDiscount = order.promoDiscountAmountMoney?.valueFormattedWithoutZero,
            isPromoCodeUsed = abs(order.promoDiscountAmountMoney?.value?.toInt() ?: 0) > 0
        )
    }

    /**
     * Returns the loaded model brand's rentImageUrl, or null when there is no id or no model; the
     * callers store it as rentImageUrl.
     */
    private suspend fun loadModelName(modelId: String?): String? {
        return if (modelId == null)
            null
        else
            sollaTraModelsInteractor.loadModel(modelId)?.brand?.rentImageUrl
    }

    private fun processWebsocketMessage(data: Any) {
        // Each message is handled in its own viewModelScope coroutine. It is therefore not a child
        // of pollingJob, and collectLatest does not cancel it when the next value arrives.
        viewModelScope.launch(dispatcher) {
            when (data) {
                is WebsocketPbWithdrawn -> {
                    rentActive = true
                    val modelName = loadModelName(data.modelId)
                    // A null amount or image keeps the value already in the state instead of
                    // clearing it.
                    updateState {
                        copy(
                            cost = data.bonusWithdrawnMoney?.smartFormatted ?: this.cost,
                            rentImageUrl = modelName ?: this.rentImageUrl
                        )
                    }
                    setRentLabelVisible(true)
                }
                is WebsocketPbActivity -> {
                    when (data.status) {
                        WebsocketPbActivity.Status.Ordered -> {
                            rentActive = true
                            val modelName = loadModelName(data.modelId)
                            updateState {
                                copy(
                                    cost = data.bonusWithdrawnMoney?.smartFormatted ?: this.cost,
                                    rentImageUrl = modelName ?: this.rentImageUrl
                                )
                            }
                            setRentLabelVisible(true)
                            // Falls back to 0 when the message has no ordering start time; each
                            // tick writes the timer's value into the state's time field.
                            velriRelTimer.start(data.orderingStartDateTime?.time ?: 0) { time ->
                                updateState {
                                    copy(
                                        time = time
                                    )
                                }
                            }
                        }
                        WebsocketPbActivity.Status.Closing -> {
                            setRentLabelVisible(false)
                            velriRelTimer.cancelJob()
                            // The label and timer are cleared even on a repeated Closing message;
                            // only the result flow is skipped.
                            if (!rentActive) return@launch
                            rentActive = false
                            /**
                             * Нужно проверить, что сообщение об окончании аренды пришло впервые
                             */
                            val userSubscriptionsResult =
                                subscriptionInteractor.getUserSubscriptions(true)
                            // Uses the first subscription's code only when the lookup succeeds; on
                            // failure or an empty list the code is null, which becomes NONE.
                            val subscriptionCode = (userSubscriptionsResult as? Result2.Success)
                                ?.data
                                ?.firstOrNull()
                                ?.code
                            // With no order attached, neither the analytics event, the reconnect
                            // nor the result effect happens.
                            data.order?.let { order ->
                                analyticsLogger.logEvent("powerbank_rent_finished")
                                websocketInteractor.connect()
                                emitSideEffect(
                                    VelriRelEffect.ShowVelriRelResult(
                                        orderResult = buildRentOrderResult(
                                            order = order,
                                            subscriptionCode = subscriptionCode,
                                        )
                                    )
                                )
                            }.run { return@launch }
                        }
                        else -> {
                            // Any other status hides the label but leaves the timer and rentActive
                            // unchanged.
                            setRentLabelVisible(false)
                        }
                    }
                }
            }
        }
    }

    private fun startPolling() {
        viewModelScope.launch(dispatcher) {

            /**
             * Отменить предыдущую подписку на сокет и подписаться заново
             */
            pollingJob?.cancelAndJoin()

            // Connecting after both collectors are launched means messages caused by the
            // connection have a collector waiting for them.
            pollingJob = launch(dispatcher) {
                launch {
                    websocketInteractor.pbActivityFlow().collectLatest { value ->
                        processWebsocketMessage(value)
                    }
                }
                launch {
                    websocketInteractor.pbWithdrawnFlow().collectLatest { value ->
                        processWebsocketMessage(value)
                    }
                }
                websocketInteractor.connect()
                // If there are no active orders after connecting, the label is hidden.
                if (websocketInteractor.getActiveOrders().value.isEmpty())
                    setRentLabelVisible(false)
            }
        }
    }

    private fun showRentCard() {
        viewModelScope.launch {
            analyticsLogger.logEvent("powerbank_rent_card")
            emitSideEffect(VelriRelEffect.ShowVelriRelSheet)
        }
    }

    private fun setRentLabelVisible(visible: Boolean) {
        viewModelScope.launch {
            // The analytics event is logged only on a change from hidden to visible, not when the
            // label is shown again while already visible.
            if (!state.value.isVisible && visible)
                analyticsLogger.logEvent("powerbank_rent_label")
            updateState { copy(isVisible = visible) }
            // Tells the enclosing screen, through its event listener, whether the label is on
            // screen, after the state has been updated.
            screenInteractor.onEvent(
                if (visible)
                    ShowVelriRelLabel
                else
                    HideVelriRelLabel
            )
        }
    }

    override fun handleEvent(event: VelriRelLabelEvent) {
        when (event) {
            VelriRelLabelEvent.InitLabel -> startPolling()
            VelriRelLabelEvent.OnLabelClick -> showRentCard()
        }
    }

    /**
     * Disposes the timer so that its ticks stop after the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        velriRelTimer.dispose()
    }
}
