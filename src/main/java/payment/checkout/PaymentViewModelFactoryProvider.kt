/*
 * Assembles a PaymentViewModelFactory from the PaySdk singleton. Most slots get a fresh wrapper
 * built around PaySdk's config and payComponent, while three slots receive SDK members directly.
 * createFactory reads PaySdk.instance when it is called, not when the object loads, so the wrapped
 * values are whatever the SDK holds at that moment. The factory then hands these objects to every
 * PaymentPresenter it creates.
 */
package payment.checkout

import checkout.payment.PaymentFlowImpl
import app.analytics.events.AutoPaymentHandler
import app.analytics.events.AutoPaymentStateImpl
import app.analytics.events.BindingFlowImpl
import app.analytics.events.BnplRepository
import app.analytics.events.EntryPointRepository
import app.analytics.events.FiscalDataRepository
import app.analytics.events.LewisTopUpFlow
import app.analytics.events.LoyaltyRepository
import app.analytics.events.OfferDataMapperImpl
import app.analytics.events.PaymentConfigProvider
import app.analytics.events.PaymentInfoLoader
import app.analytics.events.PaymentOrchestrator
import app.analytics.events.PaymentPromoController
import app.analytics.events.PaymentRequestFactoryImpl
import app.analytics.events.PelneNiaInteractor
import app.analytics.events.ResultMessageFactory
import app.analytics.events.ServiceParamsMapperImpl
import app.analytics.events.ServiceParamsProvider
import app.analytics.events.ShareDataLewisAvailability
import app.analytics.events.ShareDataPaymentMethods
import app.analytics.events.ToolListTransformer
import app.analytics.events.TopUpLewisConfigRepository
import payment.presentation.BinLookupSourceImpl
import payment.presentation.CashbackInteractorImpl
import payment.presentation.MandatoryInfoMapperImpl
import ru.telvolin.paysdk.PaySdk

/**
 * A stateless Kotlin object with one instance per class loader. Nothing is cached here, so each
 * createFactory call starts from scratch.
 */
object PaymentViewModelFactoryProvider {
    /**
     * Returns a new factory with new wrapper objects on every call, so two factories share only
     * what PaySdk.instance itself returns. OfferDataMapperImpl, PaymentRequestFactoryImpl and
     * ServiceParamsMapperImpl take no SDK arguments. PaymentPromoController, LoyaltyRepository and
     * BindingFlowImpl take payComponent before config, the reverse of the other two-argument
     * wrappers. Check each constructor's parameter order when editing.
     */
    fun createFactory(): PaymentViewModelFactory {
        // Order must match PaymentViewModelFactory's constructor. payComponent, payRepository and
        // serializer go straight into the ShareDataStore, PaymentView2 and MetricPushEvent slots.
        // CashbackInteractorImpl gets its own PelneNiaInteractor and PaymentConfigProvider.
        // These are not the instances passed first and seventh, so state held in one is not seen
        // by the other.
        return PaymentViewModelFactory(
            PelneNiaInteractor(
                PaySdk.instance.config,
                PaySdk.instance.payComponent,
            ),
            PaymentInfoLoader(
                PaySdk.instance.config,
                PaySdk.instance.payComponent,
                PaymentRequestFactoryImpl(),
            ),
            ServiceParamsProvider(
                PaySdk.instance.config,
                PaySdk.instance.payComponent,
                ServiceParamsMapperImpl(),
            ),
            AutoPaymentStateImpl(
                PaySdk.instance.payComponent,
            ),
            AutoPaymentHandler(
                PaySdk.instance.config,
                PaySdk.instance.payComponent,
            ),
            PaySdk.instance.payComponent,
            PaymentConfigProvider(PaySdk.instance.payComponent),
            PaySdk.instance.payRepository,
            CashbackInteractorImpl(
                PelneNiaInteractor(
                    PaySdk.instance.config,
                    PaySdk.instance.payComponent,
                ),
                PaymentConfigProvider(PaySdk.instance.payComponent),
                PaySdk.instance.payComponent,
            ),
            ShareDataLewisAvailability(
                PaySdk.instance.payComponent,
            ),
            ResultMessageFactory(PaySdk.instance.payComponent),
            FiscalDataRepository(PaySdk.instance.payComponent),
            BinLookupSourceImpl(
                PaySdk.instance.config,
                PaySdk.instance.payComponent,
            ),
            PaySdk.instance.serializer,
            LewisTopUpFlow(
                PaySdk.instance.config,
                PaySdk.instance.payComponent,
            ),
            ShareDataPaymentMethods(PaySdk.instance.payComponent),
            TopUpLewisConfigRepository(
                PaySdk.instance.config,
                PaySdk.instance.payComponent,
            ),
            PaymentOrchestrator(
                PaySdk.instance.config,
                PaySdk.instance.payComponent,
            ),
            PaymentPromoController(
                PaySdk.instance.payComponent,
                PaySdk.instance.config,
            ),
            EntryPointRepository(
                PaySdk.instance.config,
                PaySdk.instance.payComponent,
            ),
            LoyaltyRepository(
                PaySdk.instance.payComponent,
                PaySdk.instance.config,
            ),
            BindingFlowImpl(
                PaySdk.instance.payComponent,
                PaySdk.instance.config,
            ),
            BnplRepository(
                PaySdk.instance.config,
                PaySdk.instance.payComponent,
            ),
            ToolListTransformer(
                PaySdk.instance.payComponent,
            ),
            OfferDataMapperImpl(),
            PaymentFlowImpl(
                PaySdk.instance.config,
                PaySdk.instance.payComponent,
            ),
            MandatoryInfoMapperImpl(PaySdk.instance.payComponent),
        )
    }
}
