/*
 * Builds the factory for the receipt-delivery ViewModel. It passes the gateway, analytics and
 * metrics dependencies through unchanged, and each call returns a new factory.
 */
package fiscal.delivery

import app.analytics.events.AnalyticsUseCase
import app.analytics.events.FiscalDataGateway
import app.analytics.events.PaymentView

/**
 * Модуль выбора способа получения чека.
 */
object FiscalDeliveryModule {

    /**
     * Создание ViewModelFactory.
     */
    fun createFactory(
        fiscalDeliveryUseCase: FiscalDataGateway,
        analyticsUseCase: AnalyticsUseCase,
        metricPushEvent: PaymentView
    ): FiscalDeliveryViewModelFactory {
        return FiscalDeliveryViewModelFactory(
            fiscalDeliveryUseCase,
            analyticsUseCase,
            metricPushEvent
        )
    }
}
