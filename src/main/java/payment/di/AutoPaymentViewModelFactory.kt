/*
 * Creates an AutoPaymentViewModel from five dependencies, passing them through unchanged in
 * declaration order; a new instance is returned on every call, with no caching.
 */
package payment.di

import app.analytics.events.AutoPaymentState
import app.analytics.events.ConfirmationController
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ResultMessageProvider

object AutoPaymentViewModelFactory {
    /**
     * Arguments are passed positionally, so their order must match the AutoPaymentViewModel
     * constructor.
     */
    fun createAutoPaymentViewModel(
        autoPaymentUseCase: AutoPaymentState,
        autoPaymentRegisterUseCase: ConfirmationController,
        resultMessageUseCase: ResultMessageProvider,
        analyticsUseCase: PaymentView2,
        metricPushEvent: PaymentView
    ): AutoPaymentViewModel {
        return AutoPaymentViewModel(
            autoPaymentUseCase,
            autoPaymentRegisterUseCase,
            resultMessageUseCase,
            analyticsUseCase,
            metricPushEvent
        )
    }
}
