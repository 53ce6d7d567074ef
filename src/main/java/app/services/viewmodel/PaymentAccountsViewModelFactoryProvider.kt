/*
 * Static entry point that creates a PaymentAccountsViewModelFactory, passing the five dependencies
 * through unchanged and in the same order; each call returns a new factory.
 */
package app.services.viewmodel

import app.analytics.events.PaymentAction
import app.analytics.events.PaymentMethodsSource
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ServicesProvider

object PaymentAccountsViewModelFactoryProvider {
    /**
     * Parameters are forwarded positionally, so their order must stay aligned with the factory
     * constructor.
     */
    fun createPaymentAccountsFactory(
        serviceAccountUseCase: PaymentMethodsSource, simpleServicesUseCase: ServicesProvider,
        analyticsUseCase: PaymentView2, servicesDescriptionInfoUseCase: PaymentAction,
        metricPushEvent: PaymentView
    ): PaymentAccountsViewModelFactory {
        return PaymentAccountsViewModelFactory(
            serviceAccountUseCase,
            simpleServicesUseCase,
            analyticsUseCase,
            servicesDescriptionInfoUseCase,
            metricPushEvent
        )
    }
}
