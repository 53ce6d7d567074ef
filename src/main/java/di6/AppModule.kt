/*
 * Koin module that registers app-wide singletons for storage, phone helpers, location and flag
 * observation. Koin resolves each `get()` by type, so each singleton depends on the others being
 * declared in some loaded module. The `CoordinatesHolder` singleton is also exposed as
 * `gpspermission.LocationProvider`, so both share one instance.
 */
package di6

import app.datastore.AppDataStore
import app.datastore.FlagObserver
import app.datetime.PhoneHelper
import app.gps.CoordinatesHolder
import geolocation.FusedLocationSource
import geolocation.LocationProvider
import flags.AppDataStoreImpl
import app.flags.DataStoreProvider
import app.flags.NotificationTokenRepository
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module

class AppModule {

    val module: Module = module {

        single {
            DataStoreProvider(androidApplication())
        }

        single<AppDataStore> {
            val context = androidApplication()
            // `UserPreferences` is wrapped in Kotlin `lazy`, so Koin resolves it on first access
            // rather than when this store is created.
            AppDataStoreImpl(
                context,
                get<DataStoreProvider>(),
                Dispatchers.IO,
                lazy { get<core.subscription.UserPreferences>() },
            )
        }

        single { PhoneHelper(androidApplication()) }

        // The last device coordinates, kept by the fused location source and read by gpspermission callers.
        single { CoordinatesHolder() }
        // This returns the existing `CoordinatesHolder` singleton, so no second instance is
        // created.
        single<gpspermission.LocationProvider> { get<CoordinatesHolder>() }
        single<location.provider.LocationProvider> {
            // The untyped `get()` arguments are resolved from the constructor parameter types,
            // while `geolocation.LocationProvider` is built inline here, outside the Koin graph.
            FusedLocationSource(androidApplication(), get(), get(), Dispatchers.IO, get(), LocationProvider(androidApplication()))
        }

        single<FlagObserver> {
            NotificationTokenRepository(dataStoreFactory = get())
        }
    }
}
