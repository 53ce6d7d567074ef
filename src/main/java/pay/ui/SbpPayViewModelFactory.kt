/*
 * Lets ViewModelProvider create SbpPayViewModel with eleven injected dependencies. The factory
 * holds these dependencies itself, so every view model it creates shares the same instances. Each
 * create call builds a new view model.
 */
package pay.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.LewisAvailability
import app.analytics.events.LewisStatusProvider
import app.analytics.events.PaymentScenarioUseCase
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ResultMessageProvider
import app.analytics.events.ToolsStore
import app.payment.flow3.PaymentScenarioProvider
import app.payment.flow3.SbpPayStatusSource
import invoice2.InvoiceRepository

class SbpPayViewModelFactory(
    private val sbpPayStatusUseCase: SbpPayStatusSource,
    private val sbpPayConfigScreenUseCase: PaymentScenarioProvider,
    private val paymentScenarioUseCase: PaymentScenarioUseCase,
    private val successResultScreenVisible: LewisAvailability,
    private val sessionScenarioUseCase: LewisStatusProvider,
    private val pelneNiaUseCase: ToolsStore,
    private val invoiceCreateUseCase: InvoiceRepository,
    private val topUpLewisInvoiceCreateUseCase: InvoiceRepository,
    private val resultMessageUseCase: ResultMessageProvider,
    private val analyticsUseCase: PaymentView2,
    private val metricPushEvent: PaymentView,
) : ViewModelProvider.Factory {
    /**
     * Only a class that SbpPayViewModel can be assigned to is accepted, which is what lets the
     * unchecked cast to T hold. Arguments are passed by name, so the two InvoiceRepository values
     * cannot be swapped here the way they could be positionally.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        if (modelClass.isAssignableFrom(SbpPayViewModel::class.java)) {
            SbpPayViewModel(
                sbpPayStatusUseCase = sbpPayStatusUseCase,
                sbpPayConfigScreenUseCase = sbpPayConfigScreenUseCase,
                paymentScenarioUseCase = paymentScenarioUseCase,
                successResultScreenVisible= successResultScreenVisible,
                sessionScenarioUseCase = sessionScenarioUseCase,
                pelneNiaUseCase = pelneNiaUseCase,
                invoiceCreateUseCase = invoiceCreateUseCase,
                topUpLewisInvoiceCreateUseCase = topUpLewisInvoiceCreateUseCase,
                resultMessageUseCase = resultMessageUseCase,
                analyticsUseCase = analyticsUseCase,
                metricPushEvent = metricPushEvent,
            ) as T
        } else {
            // Any other requested class, such as an unrelated ViewModel, fails here instead of
            // receiving an object of the wrong type.
            throw IllegalArgumentException("Unknown ViewModel Class")
        }
}
