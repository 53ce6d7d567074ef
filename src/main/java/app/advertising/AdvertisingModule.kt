/*
 * Builds the Koin module for the advertising and promo pieces: a promo button service backed by
 * the authorized HTTP client, one shared components object registered under two interfaces, two
 * caches and two view models. Every dependency is resolved by type from the graph.
 */
package app.advertising

import kotlinx.coroutines.Dispatchers
import app.auth2.AuthRepository
import app.auth2.AuthState
import advertising.AdvertisingComponentsImpl
import advertising.promo.PromoViewModel
import app.sheet.SheetController
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.binds
import org.koin.dsl.module
import promo.PromoButtonFeature
import promo.PromoButtonService
import promo.cache.LanvaRoCache
import promo.cache.PromoButtonCache
import promo2.RentEndPromoViewModel
import ru.altavan.advertising.impl.AdvertisingRepositoryImpl
import ru.altavan.core_flagr.api.FlagrConfigRepository

class AdvertisingModule {
    val module = module {
        // Because this is a single, the HTTP client is taken from AuthState.Authorized the first
        // time the service is resolved and is kept for the singleton's lifetime. Resolving it
        // needs an Authorized state in the graph.
        single<PromoButtonService> {
            AdvertisingRepositoryImpl(
                httpClient = get<AuthState.Authorized>().httpClient,
                endpointResolver = get<AuthRepository>(),
                flagrConfigRepository = get<FlagrConfigRepository>(),
                dispatcher = Dispatchers.IO
            )
        }
        // The map's promo button and the rent end's LanvaRo banner (PromoButtonFeature's slots); the rating view's
        // sheet over its content (SheetController) is the same components.
        single { AdvertisingComponentsImpl() } binds arrayOf(PromoButtonFeature::class, SheetController::class)
        // Both constructor arguments are resolved by type, and one cache instance is shared.
        single { PromoButtonCache(get(), get()) }
        viewModelOf(::PromoViewModel)
        single { LanvaRoCache(get(), get()) }
        // factoryOf returns a new RentEndPromoViewModel on every get, unlike PromoViewModel, which
        // is registered as an Android ViewModel.
        factoryOf(::RentEndPromoViewModel)
    }
}
