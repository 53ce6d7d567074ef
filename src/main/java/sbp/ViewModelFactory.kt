/*
 * Builds the payment screen presenter for a ViewModelProvider from thirteen collaborators that the
 * factory takes in its constructor and holds unchanged. Only one presenter type is known, and any
 * other requested class fails with IllegalArgumentException.
 */
package sbp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.AutoPaymentInfoSource
import app.analytics.events.LewisStatusProvider
import app.analytics.events.PaymentScenarioUseCase
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.PaymentStatusSource
import app.analytics.events.PaymentProcessStarter
import app.analytics.events.ToolsStore
import app.analytics.events.LewisAvailability
import checkout.payment.PaymentController
import invoice2.InvoiceRepository
import sharedstate.ShareDataStore

/**
 * Each create call builds a new SbpPayPresenter, but every presenter from one factory gets the
 * same stored references rather than new dependencies.
 */
class ViewModelFactory(
    private val sbpPayAvailableBanksUseCase: AutoPaymentInfoSource,
    private val invoiceCreateUseCase: InvoiceRepository,
    private val topUpLewisInvoiceCreateUseCase: InvoiceRepository,
    private val paymentScenarioUseCase: PaymentScenarioUseCase,
    private val sessionScenarioUseCase: LewisStatusProvider,
    private val pelneNiaUseCase: ToolsStore,
    private val metricPushEvent: PaymentView,
    private val analyticsUseCase: PaymentView2,
    private val serviceParamsUseCase: PaymentStatusSource,
    private val paymentProcessUseCase: PaymentProcessStarter,
    private val sharedDataRepository: ShareDataStore,
    private val confirmUseCase: PaymentController,
    private val successResultScreenVisible: LewisAvailability,
) : ViewModelProvider.Factory {
    /**
     * Generics are erased, so the cast cannot be checked at runtime; the isAssignableFrom test
     * below is what makes it hold.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes when modelClass is SbpPayPresenter or one of its supertypes, so asking for
        // ViewModel::class.java also yields a presenter.
        if (modelClass.isAssignableFrom(SbpPayPresenter::class.java)) {
            // Arguments are named, so reordering the constructor's parameters needs no change
            // here, while renaming one breaks compilation.
            return SbpPayPresenter(
                sbpPayAvailableBanks = sbpPayAvailableBanksUseCase,
                invoiceCreate = invoiceCreateUseCase,
                topUpLewisInvoiceCreate = topUpLewisInvoiceCreateUseCase,
                paymentScenario = paymentScenarioUseCase,
                sessionScenario = sessionScenarioUseCase,
                pelneNia = pelneNiaUseCase,
                metricPushEvent = metricPushEvent,
                analytics = analyticsUseCase,
                serviceParams = serviceParamsUseCase,
                paymentProcess = paymentProcessUseCase,
                sharedDataRepository = sharedDataRepository,
                confirmUseCase = confirmUseCase,
                successResultScreenVisible = successResultScreenVisible,
            ) as T
        } else {
            // Any other class ends here, including a subclass of SbpPayPresenter, and the provider
            // call throws.
            throw IllegalArgumentException("Unknown ViewModel Class")
        }
    }
}
