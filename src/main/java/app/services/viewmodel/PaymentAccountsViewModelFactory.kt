/*
 * Builds PaymentAccountsViewModel for ViewModelProvider from five dependencies captured at
 * construction. create accepts that class or any of its supertypes and throws
 * IllegalArgumentException for any other requested class.
 */
package app.services.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.PaymentAction
import app.analytics.events.PaymentMethodsSource
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ServicesProvider

class PaymentAccountsViewModelFactory(
    private val serviceAccountUseCase: PaymentMethodsSource,
    private val simpleServicesUseCase: ServicesProvider,
    private val analyticsUseCase: PaymentView2,
    private val servicesDescriptionInfoUseCase: PaymentAction,
    private val metricPushEvent: PaymentView
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when modelClass is PaymentAccountsViewModel or a supertype such
        // as ViewModel, which is what makes the unchecked cast to T hold.
        if (modelClass.isAssignableFrom(PaymentAccountsViewModel::class.java)) {
            return PaymentAccountsViewModel(
                serviceAccountUseCase,
                simpleServicesUseCase,
                analyticsUseCase,
                servicesDescriptionInfoUseCase,
                metricPushEvent
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
