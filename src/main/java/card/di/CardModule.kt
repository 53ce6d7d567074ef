/*
 * Registers the card-binding object graph in a Koin module: a router, an interactor, a Google Pay
 * helper and the add-card view model that uses them. Every definition is a factory, so each
 * resolution builds a new object, and the view model gets its own CardBindingInteractor and
 * GPayHelper instances.
 */
package card.di

import app.acquiring.AcquiringApi
import app.cardbinding.ui.AddCardViewModel
import analytics.AnalyticsLogger
import app.cardbinding3.CardBindingNavigator
import cardbinding2.CardBindingInteractor
import app.gpay.GPayHelper
import app.common.AnalyticsRepository
import configuration.api.FlagrSettings
import app.deeplink2.PaymentFlow
import location.GeoLocationProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module
import payment.api.PaymentApi
import app.payments.key.PublicKeyService
import app.velvitix.domain.PlacesRepository
import app.profile5.ProfileRepository2
import ru.altavan.base_cards.CardInteractor
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_logger.api.Logger
import ru.altavan.feature_card_binding.impl.CardBindingRouter

class CardModule {
    /**
     * Built once when CardModule is constructed; the DSL lambda runs registerCardDependencies
     * against the new Module.
     */
    val module: Module = module { registerCardDependencies() }

    private fun Module.registerCardDependencies() {
        // The cast after each get() fixes the type argument Koin resolves, so changing a cast
        // changes which definition is looked up.
        factory<CardBindingNavigator> {
            CardBindingRouter(get() as FlagrSettings)
        }
        // Each of the five dependencies is resolved again on every call, following the scope of
        // its own definition.
        factory<CardBindingInteractor> {
            CardBindingInteractor(
                (get() as AcquiringApi),
                (get() as GeoLocationProvider),
                (get() as PublicKeyService),
                (get() as PaymentApi),
                get() as AnalyticsLogger
            )
        }
        factory<GPayHelper> {
            GPayHelper()
        }
        // The first two parameters are passed positionally by the caller
        factory<AddCardViewModel> { (argument: String, enabled: Boolean) ->
            AddCardViewModel(
                argument,
                enabled,
                (get() as Logger),
                (get() as PaymentApi),
                (get() as CardInteractor),
                (get() as FlagrConfigRepository),
                (get() as GeoLocationProvider),
                (get() as PaymentFlow),
                (get() as AnalyticsRepository),
                (get() as PlacesRepository),
                get() as CardBindingInteractor,
                get() as GPayHelper,
                get() as AnalyticsLogger,
                androidApplication(),
                get() as ProfileRepository2,
            )
        }
    }
}
