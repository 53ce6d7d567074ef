/*
 * Gives the Android ViewModelProvider a way to build PaymentPresenter. The factory holds
 * twenty-seven collaborators and passes them unchanged, in declaration order, to the presenter's
 * constructor. Every create call builds a new presenter, but all presenters from one factory share
 * the same collaborator instances. The provider calls create only when it has no cached instance
 * for the requested key.
 */
package payment.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.AutoPaymentState
import app.analytics.events.BalanceRepository
import app.analytics.events.BindingFlow
import app.analytics.events.ConfirmationController
import app.analytics.events.EntryPointSource
import app.analytics.events.FiscalDataGateway
import app.analytics.events.LewisAvailability
import app.analytics.events.LewisInfoRequester
import app.analytics.events.MetricPushEvent
import app.analytics.events.OfferDataMapper
import app.analytics.events.PaymentMethodsSource
import app.analytics.events.PaymentProcessStarter
import app.analytics.events.PaymentScenarioUseCase
import app.analytics.events.PaymentStateSource
import app.analytics.events.PaymentStateSource2
import app.analytics.events.PaymentStatusSource
import app.analytics.events.PaymentView2
import app.analytics.events.ResultMessageProvider
import app.analytics.events.ScreenNavigator
import app.analytics.events.ServiceListSource
import app.analytics.events.ToolsStore
import app.analytics.events.TopUpLewisConfigSource
import checkout.payment.PaymentController
import payment.presentation.BinLookupSource
import payment.presentation.CashbackInteractor
import payment.presentation.MandatoryInfoMapper
import sharedstate.ShareDataStore

/**
 * Each parameter is typed by an interface, and parameter names do not always match their types.
 * PaymentViewModelFactoryProvider chooses the concrete objects, so both argument lists must change
 * together with the presenter's constructor.
 */
class PaymentViewModelFactory(
    private val pelneniaUseCase: ToolsStore,
    private val paymentProcessUseCase: PaymentProcessStarter,
    private val serviceParamsUseCase: PaymentStatusSource,
    private val autoPaymentUseCase: AutoPaymentState,
    private val autoPaymentRegisterUseCase: ConfirmationController,
    private val shareDataRepository: ShareDataStore,
    private val paymentScenarioUseCase: PaymentScenarioUseCase,
    private val analyticsUseCase: PaymentView2,
    private val cashBackUseCase: CashbackInteractor,
    private val successResultScreenVisible: LewisAvailability,
    private val resultMessageUseCase: ResultMessageProvider,
    private val fiscalDeliveryUseCase: FiscalDataGateway,
    private val cardInfoUseCase: BinLookupSource,
    private val metricPushEvent: MetricPushEvent,
    private val topUpLewisUseCase: LewisInfoRequester,
    private val serviceAccountUseCase: PaymentMethodsSource,
    private val topUpLewisConfigUseCase: TopUpLewisConfigSource,
    private val cardRegisterProcessUseCase: PaymentStateSource2,
    private val promoOfferUseCase: ScreenNavigator,
    private val entryPointsUseCase: EntryPointSource,
    private val loyaltyUseCase: BalanceRepository,
    private val authUseCase: BindingFlow,
    private val bnplUseCase: PaymentStateSource,
    private val pelneNiaTransformerUseCase: ServiceListSource,
    private val getPromoStateUseCase: OfferDataMapper,
    private val confirmUseCase: PaymentController,
    private val buildCommissionConfigUseCase: MandatoryInfoMapper,
) : ViewModelProvider.Factory {

    // The cast to the generic T cannot be checked at runtime because of type erasure, so the
    // warning is suppressed.
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes when modelClass is PaymentPresenter or any supertype of it. For example, a
        // request for ViewModel::class also returns a PaymentPresenter.
        if (modelClass.isAssignableFrom(PaymentPresenter::class.java)) {
            // The cast to T holds because the check above ensures modelClass accepts a
            // PaymentPresenter.
            return PaymentPresenter(
                pelneniaUseCase,
                paymentProcessUseCase,
                serviceParamsUseCase,
                autoPaymentUseCase,
                autoPaymentRegisterUseCase,
                shareDataRepository,
                paymentScenarioUseCase,
                analyticsUseCase,
                cashBackUseCase,
                successResultScreenVisible,
                resultMessageUseCase,
                fiscalDeliveryUseCase,
                cardInfoUseCase,
                metricPushEvent,
                topUpLewisUseCase,
                serviceAccountUseCase,
                topUpLewisConfigUseCase,
                cardRegisterProcessUseCase,
                promoOfferUseCase,
                entryPointsUseCase,
                loyaltyUseCase,
                authUseCase,
                bnplUseCase,
                pelneNiaTransformerUseCase,
                getPromoStateUseCase,
                confirmUseCase,
                buildCommissionConfigUseCase,
            ) as T
        }
        // Any class that is not PaymentPresenter or a supertype of it ends here, such as an
        // unrelated ViewModel subclass.
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
