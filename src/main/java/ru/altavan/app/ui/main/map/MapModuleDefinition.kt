/*
 * Builds a Koin module bound to one activity, registering the map screen's views, routers,
 * location services, mappers and presenters. Each binding hands off to a private definition
 * function; the ones declared as Scope extensions resolve their constructor arguments with get()
 * from the container when the binding is first resolved. Every binding except the bottom sheet
 * view is a single, so one instance is built and then reused. Definitions run lazily, so those
 * that look up fragments or layout views only succeed once those are present in the activity.
 */
package ru.altavan.app.ui.main.map

import android.content.Context
import android.location.LocationManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.altavan.app.R
import ru.altavan.app.broadcast_receiver.GpsSwitchStateReceiver
import ru.altavan.app.geolocation.GeolocationRepository
import ru.altavan.app.helper.PermissionHelper
import ru.altavan.app.mappers.GeofenceZoneMapper
import ru.altavan.app.mappers.TariffRentMapper
import ru.altavan.app.ui.base.ErrorHandler
import ru.altavan.app.ui.main.map.activeRide.persistentBottomSheet.ActiveRidePersistentBottomSheetContract
import ru.altavan.app.ui.main.map.activeRide.persistentBottomSheet.ActiveRidePersistentBottomSheetPresenter
import ru.altavan.app.ui.main.map.activeRide.persistentBottomSheet.ActiveRidePersistentBottomSheetRouter
import ru.altavan.app.ui.main.map.activeRide.persistentBottomSheet.ActiveRidePersistentBottomSheetView

object MapModule {

    /**
     * The activity is captured by the definition lambdas, so every instance built from this module
     * that takes it refers to that same activity.
     */
    fun module(activity: AppCompatActivity): Module = module {

        single<MapProvider> { mapProviderDefinition(activity) }

        single<MapContract.View> { mapViewDefinition(activity) }

        single<TransportContract.View> { transportViewDefinition(activity) }

        single<GpsSwitchStateReceiver> { gpsReceiverDefinition() }

        single<FusedLocationProviderClient> { fusedClientDefinition(activity) }

        // The map presenter is built from this module's GeolocationRepository, PermissionHelper
        // and ErrorHandler, together with other dependencies the container provides.
        single<MapContract.Presenter> { presenterDefinition() }

        single<LocationManager> { locationManagerDefinition(activity) }

        single<MapRouter> { routerDefinition(activity) }

        single<PermissionHelper> { permissionDefinition(activity) }

        // The activity's lifecycleScope is cancelled when the activity is destroyed, so coroutines
        // launched through this binding stop with it.
        single<LifecycleCoroutineScope> { scopeDefinition(activity) }

        single<ErrorHandler> { errorHandlerDefinition() }

        single<TariffRentMapper> { tariffMapperDefinition() }

        single<GeolocationRepository> { geolocationDefinition(activity) }

        // A new bottom sheet view is created on every request
        factory<ActiveRidePersistentBottomSheetContract.View> { activeRideViewDefinition(activity) }

        single<ActiveRidePersistentBottomSheetContract.Router> { activeRideRouterDefinition(activity) }

        // Its lifecycle scope is the activity's lifecycleScope bound above.
        single<ActiveRidePersistentBottomSheetContract.Presenter> { activeRidePresenterDefinition() }

        single<GeofenceZoneMapper> { geofenceMapperDefinition() }
    }

//region Определения

    private fun mapProviderDefinition(activity: AppCompatActivity): MapProvider = MapProvider(activity)

    private fun mapViewDefinition(activity: AppCompatActivity): MapContract.View {

        // This throws if no fragment of this type is attached at first resolution. As a single,
        // the first fragment found is kept even if the fragment is later recreated.
        val fragment = activity.supportFragmentManager
            .fragments.filterIsInstance<MapContract.View>().first()

        return fragment
    }

    /**
     * This uses the same fragment lookup as the map view and also throws if no matching fragment
     * exists. If one fragment implements both contracts, both singles resolve to that same
     * fragment.
     */
    private fun transportViewDefinition(activity: AppCompatActivity): TransportContract.View {

        val fragment = activity.supportFragmentManager
            .fragments.filterIsInstance<TransportContract.View>().first()

        return fragment
    }

    private fun gpsReceiverDefinition(): GpsSwitchStateReceiver = GpsSwitchStateReceiver()

    private fun fusedClientDefinition(activity: AppCompatActivity): FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(activity)

    /**
     * Each get() is resolved by parameter type. For example, geolocation receives the
     * GeolocationRepository single and permissionHelper receives the PermissionHelper built with
     * this activity.
     */
    private fun Scope.presenterDefinition(): MapContract.Presenter = MapPresenter(
        repository = get(),
        networkHelper = get(),
        geolocation = get(),
        permissionHelper = get(),
        errorHandler = get(),
    )

    private fun locationManagerDefinition(activity: AppCompatActivity): LocationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private fun routerDefinition(activity: AppCompatActivity) = MapRouter(activity = activity)

    private fun permissionDefinition(activity: AppCompatActivity) = PermissionHelper(activity = activity)

    private fun scopeDefinition(activity: AppCompatActivity): LifecycleCoroutineScope = activity.lifecycleScope

    private fun errorHandlerDefinition() = ErrorHandler()

    private fun tariffMapperDefinition() = TariffRentMapper()

    private fun geolocationDefinition(activity: AppCompatActivity) = GeolocationRepository(context = activity)

    /**
     * The bottom sheet view's ErrorHandler is resolved through get(), so each new view shares the
     * one ErrorHandler single with the presenters.
     */
    private fun Scope.activeRideViewDefinition(activity: AppCompatActivity): ActiveRidePersistentBottomSheetContract.View {

        // The view is looked up in the activity's current layout each time this factory runs. The
        // resulting view wraps whatever container is found then.
        val containerView = activity.findViewById<ConstraintLayout>(R.id.persistentSheet)

        return ActiveRidePersistentBottomSheetView(
            root = containerView,
            context = activity,
            errorHandler = get()
        )
    }

    private fun activeRideRouterDefinition(activity: AppCompatActivity): ActiveRidePersistentBottomSheetContract.Router =
        ActiveRidePersistentBottomSheetRouter(activity = activity)

    /**
     * The presenter's errorHandler is the same ErrorHandler single used by the map presenter and
     * by the bottom sheet views.
     */
    private fun Scope.activeRidePresenterDefinition(): ActiveRidePersistentBottomSheetContract.Presenter = ActiveRidePersistentBottomSheetPresenter(
        networkHelper = get(),
        repository = get(),
        scopeLifecycle = get(),
        errorHandler = get()
    )

    private fun geofenceMapperDefinition()= GeofenceZoneMapper()

//endregion Определения
}
