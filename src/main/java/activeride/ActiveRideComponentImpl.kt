/*
 * Composes the active-ride screen from a bottom-sheet screen, top and bottom bars, and side
 * effects that feed lifecycle and fragment-result events into two view models. ActiveRide builds a
 * sheet that cannot be hidden and keeps two peek-height states: a target value and a displayed
 * value that is animated toward it. The first launch and every top-panel height change recompute
 * the target through updateSheetPeekHeight, which also reports the height to MainScreenViewModel.
 * The effects register a lifecycle observer and a "RESULT_MINUTE_PACKAGE" result listener, remove
 * both on disposal, and give the caller a controller that holds the view model only through a weak
 * reference.
 */
package activeride

import activerideapi.ActiveRideComponent
import activerideapi.ActiveRideController
import android.os.Bundle
import androidx.compose.animation.core.animate
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.activeride.ActiveRideScreen
import app.activeride2.BottomBarView
import app.activeride2.MapBookingViewModel
import app.ui.state.BindingEffect
import app.map.listeners.ItemCallback
import app.debts.DebtsScreenLauncher
import app.config.DesignSystem
import app.datetime.DimensionUtils.pxToDpRounded as pxToDp
import java.lang.ref.WeakReference
import modifiers.bottomBarDecoration
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import obdetor.contract.UiEvent
import app.ui.topbar2.TopBarView
import mainscreen.MainScreenViewModel
import ride.state.TopBarState

/**
 * Stateless implementation: all state lives in remembered Compose values and Koin-provided view
 * models, so one instance can serve any number of compositions.
 */
@OptIn(ExperimentalMaterial3Api::class)
class ActiveRideComponentImpl : ActiveRideComponent {

    @Composable
    override fun ActiveRide(onControllerReady: (ActiveRideController) -> Unit) {
        val mainScreenViewModel = koinViewModel<MainScreenViewModel>()
        // Reads the collected state during composition, so a new top-bar state recomposes
        // ActiveRide and passes the new value on to ActiveRideBars.
        val topBarState = mainScreenViewModel.collectState().value.topBarState
        val mapBookingViewModel = koinViewModel<MapBookingViewModel>()

        val transportController = koinInject<ItemCallback>()
        val debtsController = koinInject<DebtsScreenLauncher>()

        // The `as` cast throws ClassCastException if the composition's context is not a
        // FragmentActivity; the activity is needed for its supportFragmentManager.
        val activity = LocalContext.current as FragmentActivity

        val density = LocalDensity.current
        // Both thresholds use the same design-system length, converted to pixels through the
        // current density. Rejecting Hidden in confirmValueChange, together with skipHiddenState,
        // limits the sheet to its partially expanded and expanded states.
        val bottomSheetState = remember {
            SheetState(
                skipPartiallyExpanded = false,
                positionalThreshold = { with(density) { DesignSystem.shapes.bottomSheet.threshold.toPx() } },
                velocityThreshold = { with(density) { DesignSystem.shapes.bottomSheet.threshold.toPx() } },
                initialValue = SheetValue.PartiallyExpanded,
                confirmValueChange = { it != SheetValue.Hidden },
                skipHiddenState = true,
            )
        }
        val sheetState = rememberBottomSheetScaffoldState(bottomSheetState = bottomSheetState)
        val navigationBarHeight = getNavigationBarHeight()
        // Starting value of the displayed peek height in dp: the rounded navigation-bar height
        // plus 250. For example, a 48 dp bar gives 298.
        val sheetPeekHeight = remember { mutableIntStateOf(pxToDp(navigationBarHeight) + GEO_FENCE_DISABLED_PADDING) }

        // Target peek height; sheetPeekHeight follows it through an animation.
        val sheetPeekHeightAnimation = remember { mutableIntStateOf(sheetPeekHeight.intValue) }

        // peekHeight reads the displayed value, not the target, so the screen recomposes on every
        // animation frame while the peek height moves.
        ActiveRideScreen(
            activity = activity,
            scaffoldState = sheetState,
            peekHeight = sheetPeekHeight.intValue.dp,
            onTopPanelHeightChanged = { geoFencePadding ->
                updateSheetPeekHeight(
                    activeRideViewModel = mainScreenViewModel,
                    navigationBarHeight = navigationBarHeight,
                    sheetPeekHeightState = sheetPeekHeightAnimation,
                    geoFencePadding = geoFencePadding,
                )
            },
            activeRideViewModel = mainScreenViewModel,
        )

        ActiveRideBars(
            activity = activity,
            bottomBarViewModel = mapBookingViewModel,
            topBarState = topBarState,
            onEvent = mainScreenViewModel::onEvent,
            connectionToastComponents = transportController,
            debtsComponents = debtsController,
        )

        ActiveRideComposeEffects(
            activity = activity,
            mainScreenViewModel = mainScreenViewModel,
            mapBookingViewModel = mapBookingViewModel,
            sheetState = sheetState,
            navigationBarHeight = navigationBarHeight,
            sheetPeekHeight = sheetPeekHeight,
            sheetPeekHeightState = sheetPeekHeightAnimation,
            onSubscribe = onControllerReady,
        )
    }

    @Composable
    private fun ActiveRideComposeEffects(
        activity: FragmentActivity,
        mainScreenViewModel: MainScreenViewModel,
        mapBookingViewModel: MapBookingViewModel,
        sheetState: BottomSheetScaffoldState,
        navigationBarHeight: Int,
        sheetPeekHeight: MutableIntState,
        sheetPeekHeightState: MutableIntState,
        onSubscribe: (ActiveRideController) -> Unit,
    ) {
        // Runs once per composition: it sets the target with a geo-fence padding of 0, then
        // suspends until the sheet has settled at partial expansion.
        LaunchedEffect(Unit) {
            updateSheetPeekHeight(mainScreenViewModel, navigationBarHeight, sheetPeekHeightState)
            sheetState.bottomSheetState.partialExpand()
        }

        // Animates the displayed peek height towards the target one.
        LaunchedEffect(sheetPeekHeightState.intValue) {
            // A change of target cancels the running animation and starts a new one from the
            // current displayed value, so there are no jumps. toInt truncates, so the last frame
            // lands exactly on the target.
            animate(
                initialValue = sheetPeekHeight.intValue.toFloat(),
                targetValue = sheetPeekHeightState.intValue.toFloat(),
            ) { value, _ ->
                sheetPeekHeight.intValue = value.toInt()
            }
        }

        // The controller keeps only a weak reference to the view model; after the view model is
        // collected, onTransportSelected does nothing.
        LaunchedEffect(onSubscribe, mainScreenViewModel) {
            val viewModelReference = WeakReference(mainScreenViewModel)
            onSubscribe(TransportSelectionCallback(viewModelReference))
        }

        val owner = LocalLifecycleOwner.current
        // Keyed on the lifecycle owner. If the owner changes, dispose removes the old observer and
        // listener before new ones are registered for the new owner.
        DisposableEffect(owner) {
            val lifecycleObserver = LifecycleEventObserver { source, event ->
                dispatchLifecycleEvent(
                    mainScreenViewModel = mainScreenViewModel,
                    source = source,
                    event = event,
                )
            }
            owner.lifecycle.addObserver(lifecycleObserver)
            // Any result posted under this key while the owner is at least STARTED is treated as a
            // bought minute package.
            activity.supportFragmentManager.setFragmentResultListener("RESULT_MINUTE_PACKAGE", owner) { requestKey, bundle ->
                onMinutePackageResult(
                    mainScreenViewModel = mainScreenViewModel,
                    mapBookingViewModel = mapBookingViewModel,
                    requestKey = requestKey,
                    bundle = bundle,
                )
            }
            ResultListenerDisposable(owner, lifecycleObserver, activity)
        }

        // Keyed on Unit, so dispose runs only when this composable leaves composition, and it
        // sends OnDisposeSheet exactly once.
        DisposableEffect(Unit) {
            StopEventDisposable(mainScreenViewModel)
        }
    }

    private fun updateSheetPeekHeight(
        activeRideViewModel: MainScreenViewModel,
        navigationBarHeight: Int,
        sheetPeekHeightState: MutableIntState,
        geoFencePadding: Int = 0,
    ) {
        // Example: a geo-fence padding of 40 gives a height of 290. If the navigation bar converts
        // to 48 dp, the target becomes 338, while the view model receives only 290, without the
        // bar.
        val height = geoFencePadding + GEO_FENCE_DISABLED_PADDING

        sheetPeekHeightState.intValue = pxToDp(navigationBarHeight) + height
        activeRideViewModel.onEvent(UiEvent.OnSheetHeightChange(height))
    }

    @Composable
    fun ActiveRideBars(
        activity: FragmentActivity,
        bottomBarViewModel: MapBookingViewModel,
        topBarState: TopBarState,
        onEvent: (UiEvent) -> Unit,
        connectionToastComponents: ItemCallback,
        debtsComponents: DebtsScreenLauncher,
    ) {
        // A full-size Box that pins the top column to the top edge and the bottom bar to the
        // bottom edge.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.align(Alignment.TopStart).fillMaxWidth()) {
                TopBarView(
                    state = topBarState,
                    onEvent = onEvent,
                )

                // Called in the column's scope after TopBarView, on each recomposition of this
                // column.
                connectionToastComponents.onItemChanged()

                debtsComponents.launch(modifier = Modifier, activity = activity)
            }

            // The background comes before navigationBarsPadding, so it fills the area behind the
            // navigation bar while BottomBarView is laid out above it.
            Box(
                modifier = Modifier
                    .bottomBarDecoration()
                    .background(DesignSystem.colors.background.primary)
                    .navigationBarsPadding()
                    .align(Alignment.BottomCenter),
            ) {
                BottomBarView(activity = activity, viewModel = bottomBarViewModel)
            }
        }
    }

    private fun dispatchLifecycleEvent(
        mainScreenViewModel: MainScreenViewModel,
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        // Only ON_START and ON_STOP are forwarded; all other lifecycle events are ignored.
        when (event) {
            Lifecycle.Event.ON_START -> mainScreenViewModel.onEvent(UiEvent.OnStart)
            Lifecycle.Event.ON_STOP -> mainScreenViewModel.onEvent(UiEvent.OnStop)
            else -> Unit
        }
    }

    private fun onMinutePackageResult(
        mainScreenViewModel: MainScreenViewModel,
        mapBookingViewModel: MapBookingViewModel,
        requestKey: String,
        bundle: Bundle,
    ) {
        // One result updates both view models: the ride state and the counter of the map booking.
        mainScreenViewModel.onEvent(UiEvent.OnMinutePackageBought)
        mapBookingViewModel.onEvent(BindingEffect.IncrementCounter)
    }

    /**
     * Undoes both registrations made in the lifecycle effect. The key string must match the one
     * used in setFragmentResultListener, or the listener stays registered.
     */
    private class ResultListenerDisposable(
        private val owner: LifecycleOwner,
        private val observer: LifecycleEventObserver,
        private val activity: FragmentActivity,
    ) : DisposableEffectResult {
        override fun dispose() {
            owner.lifecycle.removeObserver(observer)
            activity.supportFragmentManager.clearFragmentResultListener("RESULT_MINUTE_PACKAGE")
        }
    }

    private class StopEventDisposable(
        private val mainScreenViewModel: MainScreenViewModel,
    ) : DisposableEffectResult {
        override fun dispose() {
            mainScreenViewModel.onEvent(UiEvent.OnDisposeSheet)
        }
    }

    /**
     * Maps a transport identifier to a page-change event on the view model, if the view model is
     * still reachable.
     */
    private class TransportSelectionCallback(
        private val reference: WeakReference<MainScreenViewModel>,
    ) : ActiveRideController {
        override fun onTransportSelected(transportIdentifier: String) {
            reference.get()?.onEvent(UiEvent.OnPageChangeByTransport(transportIdentifier))
        }
    }

    private companion object {
        /**
         * Padding in dp that is added to the navigation-bar height in every peek-height
         * calculation, including when the geo-fence padding is 0.
         */
        private const val GEO_FENCE_DISABLED_PADDING = 250
    }
}
