/*
 * Builds a Koin module that registers one shared GeoLocationProvider, created on first request
 * from an AcquiringApi, a LocationProvider and an AppDataStore.
 */
package app.di.payment2

import app.acquiring.AcquiringApi
import app.datastore.AppDataStore
import location.GeoLocationProvider
import location.impl.GeoLocationProviderImpl
import location.provider.LocationProvider
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

class TaldeTixModule {
    val module: Module = module { defineModule() }

    companion object {
        private fun Module.defineModule() {
            single<GeoLocationProvider> { createPaymentInteractor(this) }
        }

        /**
         * All three dependencies come from the given scope, so each must be defined in the Koin
         * graph or creation fails.
         */
        private fun createPaymentInteractor(scope: Scope): GeoLocationProviderImpl {
            return GeoLocationProviderImpl(
                acquiringApi = scope.get<AcquiringApi>(),
                locationProvider = scope.get<LocationProvider>(),
                appDataStore = scope.get<AppDataStore>(),
            )
        }
    }
}
