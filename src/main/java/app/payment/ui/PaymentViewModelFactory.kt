/*
 * Builds PaymentViewModel from the eight dependencies it holds, passing the same instances to
 * every view model it creates.
 */
package app.payment.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.AnalyticsUseCase
import app.analytics.events.ConfirmationController
import app.analytics.events.EventDataSource
import app.analytics.events.PaymentProcessUseCase
import app.analytics.events.PaymentStatusSource
import app.analytics.events.ToolsStore
import app.pay.balance.CardBalanceUseCase
import sharedstate.ShareDataStore

/**
 * Creates [PaymentViewModel]
 */
class PaymentViewModelFactory(
    private val topUpBalanceUseCase: CardBalanceUseCase,
    private val paymentProcessUseCase: PaymentProcessUseCase,
    private val serviceParamsUseCase: PaymentStatusSource,
    private val autoPaymentRegisterUseCase: ConfirmationController,
    private val shareDataRepository: ShareDataStore,
    private val pelneNiaUseCase: ToolsStore,
    private val analyticsUseCase: AnalyticsUseCase,
    private val metricPushEvent: EventDataSource
) : ViewModelProvider.Factory {

    /**
     * isAssignableFrom matches PaymentViewModel or any supertype of it, so each such request
     * yields a new PaymentViewModel. Any unrelated class throws IllegalArgumentException. The cast
     * to T is unchecked, and the check above is what makes it hold.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(PaymentViewModel::class.java) ->
                PaymentViewModel(
                    topUpBalanceUseCase,
                    paymentProcessUseCase,
                    serviceParamsUseCase,
                    autoPaymentRegisterUseCase,
                    shareDataRepository,
                    pelneNiaUseCase,
                    analyticsUseCase,
                    metricPushEvent
                ) as T
            else -> throw IllegalArgumentException("Unknown ViewModel Class")
        }
    }
}
