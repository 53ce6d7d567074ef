/*
 * Wires the promo view model factory from the payment SDK singleton. Each call reads the pay
 * component, config, repository and serializer from PaySdk.instance, wraps most of them in newly
 * built collaborators, and passes the results positionally to PromoViewModelFactory. Several SDK
 * members are handed over as they are instead of being wrapped.
 */
package app.promo.ui

import payment.result2.ResultFeatureFlagImpl
import payment.result2.ResultStateBuilder
import payment.result2.ResultStateStreamImpl
import ru.telvolin.paysdk.PaySdk
import app.analytics.events.BnplRepository
import app.analytics.events.OfferDataMapperImpl
import app.analytics.events.PaymentConfigProvider
import app.analytics.events.PaymentPromoController
import app.analytics.events.PaymentResultSourceImpl
import app.analytics.events.PelneNiaInteractor
import app.analytics.events.ResultMessageFactory
import usecase.SessionScenarioProviderImpl

object PromoViewModelFactoryProvider {
    /**
     * Each call builds a new factory and new wrapper objects; only the members read from
     * PaySdk.instance can be shared between calls.
     */
    fun createPromoViewModelFactory(): PromoViewModelFactory {
        val resultPaymentUseCase = ResultStateBuilder(
            PaySdk.instance.payComponent,
            PelneNiaInteractor(PaySdk.instance.config, PaySdk.instance.payComponent)
        )
        val resultMessageUseCase = ResultMessageFactory(PaySdk.instance.payComponent)
        // The SDK's repository and serializer go in directly as the analytics and metric
        // collaborators, without wrapping.
        val analyticsUseCase = PaySdk.instance.payRepository
        val metricPushEvent = PaySdk.instance.serializer
        val promoOfferUseCase = PaymentPromoController(PaySdk.instance.payComponent, PaySdk.instance.config)
        val sessionScenarioUseCase = SessionScenarioProviderImpl(PaySdk.instance.payComponent)
        val topUpRefillOptionsUseCase = ResultFeatureFlagImpl(PaySdk.instance.payComponent)
        // The pay component itself serves as the shared data store, and it is also an argument to
        // most of the other collaborators built here.
        val shareDataRepository = PaySdk.instance.payComponent
        val bnplResponsesUseCase = BnplRepository(PaySdk.instance.config, PaySdk.instance.payComponent)
        // A second PelneNiaInteractor is created here; it is not shared with
        // resultPaymentUseCase.
        val resultSubscriptionUseCase = ResultStateStreamImpl(
            PaySdk.instance.payComponent,
            PaymentResultSourceImpl(PaySdk.instance.payComponent, PaySdk.instance.config),
            PelneNiaInteractor(PaySdk.instance.config, PaySdk.instance.payComponent)
        )
        val resultScenarioUseCase = PaymentConfigProvider(PaySdk.instance.payComponent)
        // The offer data mapper is built with no SDK dependencies.
        val getPromoStateUseCase = OfferDataMapperImpl()
        // Arguments are positional and follow the constructor's order; the local names differ from
        // the parameter names, for example bnplResponsesUseCase goes into bnplResultUseCase and
        // resultScenarioUseCase into scenarioUseCase.
        return PromoViewModelFactory(
            resultPaymentUseCase,
            resultMessageUseCase,
            analyticsUseCase,
            metricPushEvent,
            promoOfferUseCase,
            sessionScenarioUseCase,
            topUpRefillOptionsUseCase,
            shareDataRepository,
            bnplResponsesUseCase,
            resultSubscriptionUseCase,
            resultScenarioUseCase,
            getPromoStateUseCase,
        )
    }
}
