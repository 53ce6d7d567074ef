/*
 * Hosts the main screen: the map and its buttons layer are stacked in one Box, and the active-ride
 * panel and the promo landing are composed after it when their flags allow. Data moves one way:
 * the map's callbacks and the buttons send MainScreenEvents to the view model, its state is read
 * back with collectState, and its one-shot effects become fragment transactions on the activity's
 * fragment manager. Two handles are kept in remembered state as their components hand them over,
 * the map controller and the active-ride controller, and effects that need one of them do nothing
 * until it has arrived. The feature screen view is bound to the model's callbacks inside a
 * LaunchedEffect before it is shown.
 */
package buttonsui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import activerideapi.ActiveRideComponent
import activerideapi.ActiveRideController
import androidx.fragment.app.Fragment
import app.main_screen.effect.MainScreenEffect
import app.main_screen.effect.MainScreenEvent
import app.main_screen.effect.MainScreenViewModel
import app.map.MapEvent
import app.map.MapViewModel
import app.counteroffer.dialog.DialogLauncher
import app.navigation.ScreenNavigator
import app.promocode.PromocodeNavigator
import app.notifications.fragment.SheetFragmentLauncher
import app.push.handler.FeatureScreenView
import app.resources2.ToastMessage
import app.resources2.showToast
import configuration.api.FlagrSettings
import elvoro.navigation.ZonesSheetNavigator
import landingnavigation.SolmeNoNavigation
import map.marker.MapController
import map.view.MapComponents
import mtspay.MtsPayProcessingRouter
import marker.BindingEffect
import navigation.FragmentNavigator
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import parking.sheet.DradaBexNavigator
import promo.PromoButtonFeature
import router.StartRideRouter
import ru.altavan.feature_main_screen.api.entity.HideFreeTransports
import ru.altavan.feature_main_screen.api.entity.OnMapDataLoading
import ru.altavan.feature_main_screen.api.entity.ShowFreeTransports
import ru.altavan.feature_main_screen.impl.entity.feature_screen.MapMovingState
import ru.altavan.feature_info_landing.api.SolmeNoArgument
import ru.altavan.feature_mts_pay_processing.api.MtsPayProcessingArgument
import ru.altavan.feature_promocodes.api.entity.promo_landing.PromoLandingArgument
import ru.altavan.feature_promocodes.api.entity.promocode.PromocodeArgument
import websocket.WebsocketInteractor
import zones.ui.ZoneScreenRouter
import map.presentation.MapEvent as TransportMapEvent
import map.presentation.MapViewModel as TransportMapViewModel

/**
 * The main screen: the map with its buttons over it, and the sheets the view model's effects open
 * over the map in the activity's fragment container.
 */
@Suppress("LongParameterList")
@Composable
internal fun MainScreen(
    with: Fragment,
    model: MainScreenViewModel,
    mapComponents: MapComponents = koinInject(),
    featureScreenView: FeatureScreenView = koinInject(),
    promoButtonFeature: PromoButtonFeature = koinInject(),
    configurationRepository: FlagrSettings = koinInject(),
    transportNavigator: FragmentNavigator = koinInject(),
    nearbyNavigator: ZonesSheetNavigator = koinInject(),
    parkingNavigator: DradaBexNavigator = koinInject(),
    zoneRouter: ZoneScreenRouter = koinInject(),
    menuLauncher: SheetFragmentLauncher = koinInject(),
    notificationsLauncher: notifications.SheetLauncher = koinInject(),
    stationSheetRouter: stationsheet.SollaTraSheetRouter = koinInject(),
    startRideRouter: StartRideRouter = koinInject(),
    qrScannerRouter: DialogLauncher = koinInject(),
    snowScooterOnboardingNavigator: ScreenNavigator = koinInject(),
    activeRideComponent: ActiveRideComponent = koinInject(),
    websocketInteractor: WebsocketInteractor = koinInject(),
    promocodeNavigator: PromocodeNavigator = koinInject(),
    solmeNoNavigator: SolmeNoNavigation = koinInject(),
    mtsPayProcessingRouter: MtsPayProcessingRouter = koinInject(),
    mapViewModel: MapViewModel = koinViewModel(),
    transportViewModel: TransportMapViewModel = koinViewModel(),
) {
    // What the map's view models report to the feature screen (a tapped vehicle, zone or parking, the
    // sheets' paddings) reaches this screen's view model, which opens the sheets as effects.
    // The socket's rides by status: a ride already running when the screen opens arrives once the socket connects.
    val rideStatuses = websocketInteractor.activities().collectAsState().value.map { it.status }
    // The effect restarts when the view, the model or the list of ride statuses changes. A new
    // list with equal contents compares equal and restarts nothing, so only a real change in the
    // socket's statuses binds and shows the screen again.
    LaunchedEffect(featureScreenView, model, rideStatuses) {
        // Binding comes before showScreen, so what the view reports while it is being shown
        // already goes to the model.
        featureScreenView.bindCallbacks(onShowAction = model::onShowAction, onScreenStateReceiver = model::onFeatureScreenState)
        // Shown, and again as the socket's rides change: the rides and bookings running now are counted, and their
        // panel opens if any.
        featureScreenView.showScreen()
    }
    // Reading state through the delegate makes this composable recompose on each new state. The
    // entity is taken from that same state, so the map, the buttons and the panel below all see
    // one consistent snapshot.
    val state by model.collectState()
    val entity = state.featureScreenEntity
    // Camera effects that come before the map reports its controller are dropped.
    val mapController = remember { mutableStateOf<MapController?>(null) }
    // The map buttons act on the same map view models as the map itself (the fragment's).
    val bindingEffect = remember(mapViewModel, transportViewModel) {
        // The object is remembered on the two map view models, so it is rebuilt only if one of
        // them changes, and ButtonsLayer gets the same instance on each recomposition.
        object : BindingEffect {
            // The free-transport switch: show, then hide.
            override fun onTransportClicked() = transportViewModel.handleEvent(TransportMapEvent.OnShowFreeTransports)
            override fun onFreeTransportClicked() = transportViewModel.handleEvent(TransportMapEvent.OnHideFreeTransports)
            /**
             * The zoom steps go straight to the map's view model, not through model.handleEvent.
             */
            override fun onZoomInClicked() = mapViewModel.handleEvent(MapEvent.OnZoomPlusClicked)
            override fun onZoomOutClicked() = mapViewModel.handleEvent(MapEvent.OnZoomMinusClicked)
            // The bottom row's location button.
            override fun onScanClicked() = mapViewModel.handleEvent(MapEvent.OnLocationClicked)
            // The nearby-vehicles label, then the label back to the others.
            override fun onOthersClicked() = transportViewModel.handleEvent(TransportMapEvent.OnNearbyTransportsClick)
            override fun onGetPbClicked() = transportViewModel.handleEvent(TransportMapEvent.OnOthersLabelClicked)
        }
    }

    // The Box stacks its children in order: the map first, then the buttons layer drawn over it.
    Box(modifier = Modifier.fillMaxSize()) {
        // The map's callbacks go to two places. Moves, zoom changes and active-ride marker taps go
        // to the screen's model, and data loading and free-transport visibility go to the feature
        // screen view. Its controller is stored once ready, so later camera effects can reach it.
        // The selected marker and vehicle come from the entity, so a new selection in the state
        // recomposes the map with it.
        mapComponents.MapView(
            id = "MainScreenMap",
            fragment = with,
            selectedMarker = entity.selectedMarker,
            vehicleId = entity.selectedTransportId,
            showZones = entity.shownActiveRideCount > 0,
            zoom = entity.mapButtonBottomPadding,
            showBle = entity.mapMovingState != MapMovingState.NOT_MOVING,
            useStaticMap = !entity.isMapLoading,
            onMapMoved = { model.handleEvent(MainScreenEvent.OnMapMoved(it)) },
            onZoomChanged = { model.handleEvent(MainScreenEvent.OnMapZoomChanged(it)) },
            onMapControllerReady = { mapController.value = it },
            onZonesLoadingStateChanged = { featureScreenView.onEvent(OnMapDataLoading(it)) },
            onTransportVisibilityStateChanged = {
                featureScreenView.onEvent(if (it) ShowFreeTransports else HideFreeTransports)
            },
            onActiveRideMarkerClick = { model.handleEvent(MainScreenEvent.OnActiveRideMarkerClick(it)) },
        )
        // The buttons layer gets the whole state and entity and sends its events through the same
        // handleEvent as the map. Its bottom buttons are enabled whatever the state.
        ButtonsLayer(
            fragment = with,
            featureScreenEntity = entity,
            state = state,
            bindingEffect = bindingEffect,
            // While the map loads, its zoom and location buttons take no taps.
            hideZoomButtons = entity.isMapLoading,
            isBottomButtonsEnabled = true,
            onEvent = { model.handleEvent(it) },
        )
    }
    // While rides or bookings run (the feature screen counts them), their panel lies over the map;
    // a ride's vehicle tapped on the map selects its page.
    val activeRideController = remember { mutableStateOf<ActiveRideController?>(null) }
    // The panel is composed only while the count is positive. It hands over its controller when
    // ready, so a ride's marker tapped on the map can then select that ride's page.
    if (entity.shownActiveRideCount > 0) {
        activeRideComponent.ActiveRide(onControllerReady = { activeRideController.value = it })
    }
    // The landing reports back to the model through OnMainScreenLandingShowed once its content has
    // been shown.
    if (state.isMainScreenLandingVisible) {
        promoButtonFeature.MainScreenLanding(
            onContentShown = { model.handleEvent(MainScreenEvent.OnMainScreenLandingShowed) },
        )
    }

    // The fragment manager is looked up anew for each effect with requireActivity, which throws if
    // the fragment is not attached to an activity when the effect arrives.
    model.collectEffects { effect ->
        val fragmentManager = with.requireActivity().supportFragmentManager
        val containerId = configurationRepository.percentage
        // Each Show effect opens a screen or sheet through its navigator, and most have a matching
        // Close effect. ChangeCameraPosition and NotifyActiveRideMarkerClicked are skipped while
        // their controller is still null. The two toasts differ only in colour, red for errors and
        // green for info. The processing screen is always opened with isFromAuth and isFromWidget
        // false, taking only the binding state and session id from the effect.
        when (effect) {
            is MainScreenEffect.ChangeCameraPosition ->
                mapController.value?.moveCamera(effect.lat, effect.lng, effect.zoom, false)
            is MainScreenEffect.ShowMelviVan ->
                transportNavigator.showScreen(fragmentManager, containerId, effect.transportId, effect.backgroundScreen)
            MainScreenEffect.CloseMelviVan -> transportNavigator.dismissScreen(fragmentManager)
            is MainScreenEffect.ShowJaldeTix ->
                nearbyNavigator.showSheet(fragmentManager, containerId, effect.visiblePolygon)
            MainScreenEffect.CloseJaldeTix -> nearbyNavigator.dismissSheet(fragmentManager)
            is MainScreenEffect.ShownDradaBex ->
                parkingNavigator.showDradaBex(fragmentManager, containerId, effect.id, effect.lat, effect.lng, effect.isEmpty)
            MainScreenEffect.CloseDradaBex -> parkingNavigator.dismissSheet(fragmentManager)
            is MainScreenEffect.ShowElviNex -> zoneRouter.showZoneDetails(
                fragmentManager,
                containerId,
                effect.zoneId,
                effect.zoneType,
                effect.zoneSpeedLimitValue,
                effect.scheduleType,
            )
            // CloseElviNex does not just remove the zone screen; it goes back to the zone
            // overview.
            MainScreenEffect.CloseElviNex -> zoneRouter.showZoneOverview(fragmentManager)
            // Effects that carry no data, such as ShowMenu here, are objects matched by equality
            // rather than with is, and they open their screen from the manager alone.
            MainScreenEffect.ShowMenu -> menuLauncher.showSheet(fragmentManager)
            is MainScreenEffect.ShowNotificationSheet -> notificationsLauncher.showSheet(fragmentManager, effect.type)
            is MainScreenEffect.ShowSollaTraSheet -> stationSheetRouter.showSheet(fragmentManager, effect.sollaTraId)
            MainScreenEffect.CloseSollaTraSheet -> stationSheetRouter.dismissSheet(fragmentManager)
            is MainScreenEffect.ShowPrineRix -> stationSheetRouter.showOnboarding(fragmentManager, effect.sollaTraId)
            MainScreenEffect.ShowQrScreen -> qrScannerRouter.showDialogWithScan(fragmentManager, false)
            MainScreenEffect.ShowSnowScooterOnboarding -> snowScooterOnboardingNavigator.openScreen(fragmentManager)
            is MainScreenEffect.ShowStartRide -> startRideRouter.showStartRideSheet(fragmentManager, effect.argument)
            is MainScreenEffect.ShowErrorToast -> with.showToast(ToastMessage.RedMessage(effect.message))
            is MainScreenEffect.ShowInfoToast -> with.showToast(ToastMessage.GreenMessage(effect.message))
            is MainScreenEffect.NotifyActiveRideMarkerClicked ->
                activeRideController.value?.onTransportSelected(effect.transportIdentifier)
            // The pushes' landings and promo code (MainScreenViewModel.pushEffectRun).
            is MainScreenEffect.ShowLandingPromo -> promocodeNavigator.showPromoLanding(fragmentManager, PromoLandingArgument(effect.value))
            is MainScreenEffect.ShowLandingInfo -> solmeNoNavigator.showSolmeNo(fragmentManager, SolmeNoArgument(effect.value))
            is MainScreenEffect.ShowPromo -> promocodeNavigator.showPromocodeScreen(fragmentManager, PromocodeArgument(effect.value))
            // The pay SDK's answer (MainScreenFragment's launcher) opens the processing screen.
            is MainScreenEffect.OnOpenMtsPayProcessingScreen -> mtsPayProcessingRouter.show(
                fragmentManager = fragmentManager,
                argument = MtsPayProcessingArgument(
                    bindingState = effect.bindingState,
                    isFromAuth = false,
                    isFromWidget = false,
                    sessionId = effect.sessionId,
                ),
            )
            // MainScreenViewModel sends none of the others.
            else -> Unit
        }
    }
}
