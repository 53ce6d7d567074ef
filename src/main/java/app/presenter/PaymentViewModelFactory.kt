/*
 * Holds the ten dependencies of PaymentViewModel and passes them, in constructor order, to a new
 * instance on each create call made through the ViewModelProvider.
 */
package app.presenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import checkout.payment.PaymentController
import checkout.payment.PaymentDataSource
import sharedstate.ShareDataStore
import app.analytics.events.ConfirmationController
import usecase.PaymentScenarioUseCase
import app.analytics.events.PaymentStateSource
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ResultMessageProvider
import usecase.SuccessResultScreenVisible

/**
 * Factory creating [PaymentViewModel] instances
 */
class PaymentViewModelFactory(
    private val paymentConfirmUseCase: PaymentController,
    private val analyticsUseCase: PaymentView2,
    private val successResultScreenVisible: SuccessResultScreenVisible,
    private val resultMessageUseCase: ResultMessageProvider,
    private val autoPaymentRegisterUseCase: ConfirmationController,
    private val metricPushEvent: PaymentView,
    private val cardRegisterConfirmUseCase: PaymentDataSource,
    private val paymentScenarioUseCase: PaymentScenarioUseCase,
    private val shareDataRepository: ShareDataStore,
    private val bnplUseCase: PaymentStateSource
) : ViewModelProvider.Factory {
    
    /**
     * The cast is unchecked, but it holds because the check below passes only when T is
     * PaymentViewModel or one of its supertypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(PaymentViewModel::class.java)) {
            PaymentViewModel(
                paymentConfirmUseCase,
                analyticsUseCase,
                successResultScreenVisible,
                resultMessageUseCase,
                autoPaymentRegisterUseCase,
                metricPushEvent,
                cardRegisterConfirmUseCase,
                paymentScenarioUseCase,
                shareDataRepository,
                bnplUseCase
            ) as T
        } else {
            // Any other class, for example an unrelated ViewModel subclass, fails here rather than
            // receiving an instance of the wrong type.
            throw IllegalArgumentException("Unknown ViewModel Class")
        }
    }
}
