/*
 * Supplies FiscalDeliveryViewModel to the lifecycle library's ViewModelProvider and builds each
 * instance from the three dependencies held here.
 */
package fiscal.delivery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.AnalyticsUseCase
import app.analytics.events.FiscalDataGateway
import app.analytics.events.PaymentView

class FiscalDeliveryViewModelFactory(
    private val fiscalDeliveryUseCase: FiscalDataGateway,
    private val analyticsUseCase: AnalyticsUseCase,
    private val metricPushEvent: PaymentView
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This accepts the ViewModel class or any of its supertypes; every other class gets
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(FiscalDeliveryViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return FiscalDeliveryViewModel(
                fiscalDeliveryUseCase,
                analyticsUseCase,
                metricPushEvent
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
