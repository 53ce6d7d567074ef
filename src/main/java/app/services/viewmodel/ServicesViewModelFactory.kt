/*
 * Builds either services view model from the same four dependencies, chosen by the class the
 * ViewModelProvider requests.
 */
package app.services.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.PaymentAction
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ServicesProvider

class ServicesViewModelFactory(
    private val simpleServicesUseCase: ServicesProvider,
    private val analyticsUseCase: PaymentView2,
    private val servicesDescriptionInfoUseCase: PaymentAction,
    private val metricPushEvent: PaymentView,
) : ViewModelProvider.Factory {
    /**
     * The checks run in order, ServicesViewModel first. isAssignableFrom matches when the
     * requested class is the model's own class or a supertype of it, so a type shared by both
     * resolves to the first. The unchecked cast to T relies on that match, and any other class
     * throws IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ServicesViewModel::class.java)) {
            return ServicesViewModel(
                simpleServicesUseCase,
                analyticsUseCase,
                servicesDescriptionInfoUseCase,
                metricPushEvent,
            ) as T
        }
        if (modelClass.isAssignableFrom(ServicesViewModel2::class.java)) {
            return ServicesViewModel2(
                simpleServicesUseCase,
                analyticsUseCase,
                servicesDescriptionInfoUseCase,
                metricPushEvent,
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
