/*
 * A single entry point that wraps the four dependencies into a ServicesViewModelFactory.
 */
package app.services.viewmodel

import app.analytics.events.PaymentAction
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ServicesProvider

object ServicesViewModelFactoryProvider {

    /**
     * Returns a new factory on every call. The named arguments keep each dependency bound to its
     * matching constructor parameter.
     */
    fun createServicesViewModelFactory(
        simpleServicesUseCase: ServicesProvider,
        analyticsUseCase: PaymentView2,
        servicesDescriptionInfoUseCase: PaymentAction,
        metricPushEvent: PaymentView,
    ): ServicesViewModelFactory {
        return ServicesViewModelFactory(
            simpleServicesUseCase = simpleServicesUseCase,
            analyticsUseCase = analyticsUseCase,
            servicesDescriptionInfoUseCase = servicesDescriptionInfoUseCase,
            metricPushEvent = metricPushEvent,
        )
    }
}
