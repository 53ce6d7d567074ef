/*
 * Builds the active-ride bottom-sheet presenter for Koin by pulling each collaborator from the
 * resolving scope and adding the activity's lifecycle coroutine scope. Koin calls invoke when the
 * definition is first requested. The view and router it asks for come from the sibling factories
 * registered in the map module.
 */
package ru.altavan.app.ui.main.map

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import ru.altavan.app.data.interactor.SolteTiaInteractor
import ru.altavan.app.data.interactor.ScooterOrderingInteractor
import ru.altavan.app.data.repository.bikes.BikesRepository
import ru.altavan.app.data.repository.ordering.OrderingRepository
import ru.altavan.app.geolocation.GeolocationRepository
import ru.altavan.app.mappers.GeofenceZoneMapper
import ru.altavan.app.mappers.TariffRentMapper
import ru.altavan.app.ui.main.map.activeRide.emoji.ActiveRideEmojiManager
import ru.altavan.app.ui.main.map.activeRide.persistentBottomSheet.ActiveRidePersistentBottomSheetContract
import ru.altavan.app.ui.main.map.activeRide.persistentBottomSheet.ActiveRidePersistentBottomSheetPresenter
import ru.altavan.app.ui.main.map.domain.CurrentRentInteractor

internal class ActiveRideSheetPresenterFactory(private val activity: AppCompatActivity) : (Scope, ParametersHolder) -> ActiveRidePersistentBottomSheetContract.Presenter {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ActiveRidePersistentBottomSheetContract.Presenter = ActiveRidePersistentBottomSheetPresenter(
        scope.get<ActiveRidePersistentBottomSheetContract.View>(),
        scope.get<ActiveRidePersistentBottomSheetContract.Router>(),
        scope.get<ScooterOrderingInteractor>(),
        scope.get<OrderingRepository>(),
        scope.get<ActiveRideEmojiManager>(),
        scope.get<TariffRentMapper>(),
        scope.get<CurrentRentInteractor>(),
        scope.get<BikesRepository>(),
        scope.get<SolteTiaInteractor>(),
        scope.get(named("PipelineStringInt")),
        scope.get<GeofenceZoneMapper>(),
        scope.get<GeolocationRepository>(),
        activity.lifecycleScope
    )

}
