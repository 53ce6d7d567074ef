/*
 * Supplies PelneNiaViewModel to ViewModelProvider. It keeps the ten dependencies it was built with
 * and passes them to each view model it creates, so view models from one factory share the same
 * instances.
 */
package pelnenia

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.BalanceRepository
import app.analytics.events.OfferDataMapper
import app.analytics.events.PaymentScenarioUseCase
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ResultMessageProvider
import app.analytics.events.ScreenNavigator
import app.analytics.events.ServiceListSource
import app.analytics.events.ToolsStore
import sharedstate.ShareDataStore

/**
 * Holds the dependencies and passes them to PelneNiaViewModel in constructor order.
 */
internal class PelneNiaViewModelFactory(
    private val pelneNiaUseCase: ToolsStore,
    private val analyticsUseCase: PaymentView2,
    private val metricPushEvent: PaymentView,
    private val paymentScenarioUseCase: PaymentScenarioUseCase,
    private val resultMessageUseCase: ResultMessageProvider,
    private val loyaltyUseCase: BalanceRepository,
    private val pelneNiaTransformerUseCase: ServiceListSource,
    private val shareDataRepository: ShareDataStore,
    private val promoOfferUseCase: ScreenNavigator,
    private val getPromoStateUseCase: OfferDataMapper,
) : ViewModelProvider.Factory {
    /**
     * isAssignableFrom accepts PelneNiaViewModel or any of its supertypes. Any other class
     * throws IllegalArgumentException. That check is what makes the unchecked cast to T hold.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each successful call builds a new PelneNiaViewModel. Reusing an existing instance is up
        // to the ViewModelProvider that calls create.
        return if (modelClass.isAssignableFrom(PelneNiaViewModel::class.java)) PelneNiaViewModel(
            pelneNiaUseCase,
            analyticsUseCase,
            metricPushEvent,
            paymentScenarioUseCase,
            resultMessageUseCase,
            loyaltyUseCase,
            pelneNiaTransformerUseCase,
            shareDataRepository,
            promoOfferUseCase,
            getPromoStateUseCase
        ) as T
        else throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
