/*
 * Declares the Koin module for the map screen, tying every activity-dependent definition to the
 * one activity passed in. Most entries are singles, created lazily on first request and then
 * reused. The active-ride sheet view is a factory instead.
 */
package ru.altavan.app.ui.main.map

import android.content.Context
import android.location.LocationManager
import androidx.appcompat.app.AppCompatActivity
import org.koin.core.module.Module
import org.koin.dsl.module

class MapModule(activity: AppCompatActivity) {
    val module: Module = module {
        single(definition = LifecycleScopeFactory(activity))

        single(definition = MapViewFactory(activity))

        single(definition = MapProviderFactory(activity))

        single(definition = TariffRentMapperFactory)

        single(definition = TransportViewFactory(activity))

        single(definition = ErrorHandlerFactory)

        single(definition = GeolocationRepositoryFactory(activity))

        // Active ride
        factory(definition = ActiveRideSheetViewFactory(activity))
        // The presenter is a single, so it resolves the sheet view only once, when the presenter
        // is first created, even though the view definition itself is a factory.
        single(definition = ActiveRideSheetPresenterFactory(activity))
        single(definition = ActiveRideSheetRouterFactory(activity))

        // Geofence and location
        single(definition = GeofenceZoneMapperFactory)
        single(definition = GpsSwitchStateReceiverFactory)
        single(definition = FusedLocationClientFactory(activity))

        // Map screen
        single<MapRouter> { MapRouterImpl(activity) }
        single { activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager }
        // Each get() is resolved by the type of the matching MapPresenter constructor parameter.
        // All 28 of those types must be registered in this or another loaded module.
        single<MapContract.Presenter> {
            MapPresenter(
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get()
            )
        }
    }
}
