/*
 * Creates PromoViewModel for a ViewModelProvider, handing it the eight dependencies the factory
 * was built with.
 */
package payment.promo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.OfferDataMapper
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ResultMessageProvider
import app.analytics.events.ScreenNavigator
import app.analytics.events.ToolsStore
import serviceparams.ServiceParamsUseCase
import sharedstate.ShareDataStore

/**
 * Factory for creating `PromoViewModel` with required
 * interactors and stateholders.
 */
@Suppress("UNCHECKED_CAST")
class PromoViewModelFactory(
    private val pelneNia: ToolsStore,
    private val serviceParams: ServiceParamsUseCase,
    private val shareData: ShareDataStore,
    private val resultMessage: ResultMessageProvider,
    private val analytics: PaymentView2,
    private val metricPush: PaymentView,
    private val promoOffer: ScreenNavigator,
    private val promoState: OfferDataMapper,
) : ViewModelProvider.Factory {

    /**
     * Accepts PromoViewModel or any supertype of it via isAssignableFrom, with an unchecked cast;
     * any other class throws IllegalArgumentException. Each call builds a new model that shares
     * the same dependency objects.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PromoViewModel::class.java)) {
            return PromoViewModel(
                pelneNia,
                serviceParams,
                shareData,
                resultMessage,
                analytics,
                metricPush,
                promoOffer,
                promoState,
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
