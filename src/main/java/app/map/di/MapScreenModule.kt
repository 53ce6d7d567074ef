package app.map.di

import app.map.MapViewModel
import app.mainscreen.event.MainScreenViewModel as BannersViewModel
import banners.BannerScreen
import banners.BannerScreenImpl
import getpb.GetPbSheetNavigator
import getpb.GetPbSheetRouter
import app.gis.TransportIdGenerator
import app.map.icons.IconUtils
import app.map.icons.MarkerIconCache
import app.map.state.PbMapViewModel
import app.powerbank.map.PbMapInteractor
import app.subscription.routing.BrabeRoExternalEventSource
import app.subscription.routing2.BrabeRoEventBus
import app.telsatia.TelsaTiaRouter
import app.zonemap.loader.MapZonesLoader
import app.zonemap.mapper.InnerZoneMapper
import app.zonemap.mapper.ZoomStateMapper
import app.zonemap.presentation.CityStateHolder
import app.zonemap.presentation.ZoneMapViewModel
import cities.CityPinsLoader
import debug.DebugSettings
import effects.MapButtonsEffect
import location.LocationButtonFeature
import city.map.CityMapViewModel
import Ex.TransportMapController
import jaldetix.JaldeTixState
import map.camera.CameraPositionCache
import map.camera.CameraPositionStore
import map.camera.MapContextProvider
import map.camera.MapRenderer
import map.camera.SdkMapContextProvider
import map.compose.MapComponentImpl
import map.screenlogging.MapScreenLogger
import map.view.MapComponents
import map.view.MapComponentsImpl
import markers.CityMarkerMapper
import modality.ModalityResolver
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import pb.station.mapping.SollaTraMapper
import ru.altavan.feature_main_screen.pb_promo.api.entity.SollaTraArgument
import ru.altavan.feature_main_screen.pb_promo.impl.presentation.TelsaTiaViewModel
import transport.ActivityMarkerMapper
import transport.BikeMarkerMapper
import transport.EBikeMarkerMapper
import transport.ParkingMarkerMapper
import transport.ScooterMarkerMapper
import transport.TransportMarkerMapper
import ux.CoordinatesResolver
import ux.MapLoadingPresenter
import velrirel.callbacks.VelriRelCallbacks
import map.presentation.MapViewModel as TransportMapViewModel
import map.presentation2.MapViewModel as Presentation2MapViewModel

/**
 * The main screen's map: the view models that MapScreenView takes with koinViewModel and what
 * they need. The city, the nearby polygon and the loading flags are shared by all of them, so
 * those are singles.
 */
class MapScreenModule {
    val module: Module = module {
        single<MapComponents> { MapComponentsImpl() }
        // The subscription events the main screen's view model collects. mts.premium.di.SubscriptionModule
        // binds the same bus beside its navigator; it is not in the build yet, and once it is, its binding,
        // loaded after this one, takes the place of this one.
        singleOf(::BrabeRoEventBus)
        single<BrabeRoExternalEventSource> { get<BrabeRoEventBus>() }
        // The map's buttons (buttonsui.ButtonsLayer).
        factoryOf(::MapButtonsEffect)
        factoryOf(::LocationButtonFeature)
        single { DebugSettings() }
        single<CameraPositionStore> { CameraPositionCache() }
        factoryOf(::TransportIdGenerator)
        single<MapContextProvider> { SdkMapContextProvider(androidApplication()) }
        // The map that map.camera.MapRenderer's callers draw (Google or the 2GIS SDK by provider).
        single<MapRenderer> { MapComponentImpl() }
        single { IconUtils(androidApplication()) }
        factoryOf(::MarkerIconCache)
        factoryOf(::TelsaTiaRouter)
        // The banners over the map (buttonsui.ButtonsLayer): their view model and the screens they open.
        viewModelOf(::BannersViewModel)
        factory<GetPbSheetRouter> { GetPbSheetNavigator(get()) }
        factory<BannerScreen> {
            BannerScreenImpl(get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
        }

        // Zones and the city the camera is in.
        singleOf(::CityStateHolder)
        factoryOf(::InnerZoneMapper)
        factoryOf(::ZoomStateMapper)
        factoryOf(::ModalityResolver)
        factoryOf(::MapZonesLoader)

        // City markers.
        factoryOf(::CityMarkerMapper)
        factoryOf(::CityPinsLoader)

        // Vehicles and parkings.
        singleOf(::JaldeTixState)
        factoryOf(::BikeMarkerMapper)
        factoryOf(::EBikeMarkerMapper)
        factoryOf(::ScooterMarkerMapper)
        factoryOf(::TransportMarkerMapper)
        factoryOf(::ParkingMarkerMapper)
        factoryOf(::ActivityMarkerMapper)
        factoryOf(::TransportMapController)

        // Power bank stations.
        factoryOf(::SollaTraMapper)
        factoryOf(::PbMapInteractor)

        // Loading label and the logs of the map's loading.
        single<VelriRelCallbacks> { MapScreenLogger(get(), get(), get(), get(), get()) }
        singleOf(::MapLoadingPresenter)
        factoryOf(::CoordinatesResolver)

        viewModelOf(::ZoneMapViewModel)
        viewModelOf(::TransportMapViewModel)
        viewModelOf(::CityMapViewModel)
        viewModelOf(::PbMapViewModel)
        viewModelOf(::MapViewModel)
        viewModelOf(::Presentation2MapViewModel)
        // The promo sheet of a power station promo marker gets the station as its parameter.
        viewModel { (nearestSollaTra: SollaTraArgument) ->
            TelsaTiaViewModel(nearestSollaTra, get(), get(), get(), get(), get())
        }
    }
}
