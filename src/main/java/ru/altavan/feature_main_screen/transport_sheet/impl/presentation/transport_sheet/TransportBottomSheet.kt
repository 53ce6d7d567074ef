/*
 * Shows one vehicle as a bottom sheet, with the transport id and background screen taken from
 * fragment arguments. A MainScreenViewModel keyed by that id supplies the state that each
 * composable slot reads. Sheet callbacks, lifecycle callbacks and fragment results from other
 * screens are turned into ScreenEvents. MainContent works out a peek height from the state and
 * emits it on heightFlow, and a collector started in onViewCreated applies it to the sheet with
 * animation.
 */
package ru.altavan.feature_main_screen.transport_sheet.impl.presentation.transport_sheet

import android.os.Bundle
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.base_transport.api.entity.BackgroundScreen
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import app.config.DesignSystem
import app.ride.action.MainScreenViewModel
import app.ride.action.ScreenEvent
import tariffs.TariffListener
import app.transport.MelviVanScreen
import app.transport.TransportTopSheetContent
import app.datetime.DimensionUtils.dpToPx

class TransportBottomSheet : DefaultBottomSheet(
    false,
    isFullScreen = false
) {

    companion object {
        /**
         * Builds the sheet with both values in its arguments; the lazy transportId and the view
         * model depend on these arguments being set before first use.
         */
        fun newInstance(identifier: String, backgroundScreen: BackgroundScreen) =
            TransportBottomSheet().apply {
                arguments = Bundle().apply {
                    putString("ru.altavan.key.transport_id", identifier)
                    putParcelable("ru.altavan.key.background_screen", backgroundScreen)
                }
            }
    }

    private val transportId: String by lazy {
        // Falls back to an empty string when the argument is missing or not a String; onResume
        // then skips the transport fetch.
        arguments?.get("ru.altavan.key.transport_id").let { it as? String ?: "" }
    }

    private val routerService: TariffListener by inject()

    @Composable
    override fun BottomContent() {
        // The tariff block fades in and out over 10 ms as isTariffsVisible changes.
        val state by viewModel.collectState()
        AnimatedVisibility(
            visible = state.isTariffsVisible,
            enter = fadeIn(tween(10, 0)),
            exit = fadeOut(tween(10, 0))
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(DesignSystem.theme.colors.background)
            ) {
                // The click callback reads state when it is invoked, so taps made while
                // tariffsLoading is true are dropped instead of sent to the view model.
                routerService.loadTariffs(
                    state.vehicleModel,
                    state.solteTiaBought,
                    state.hasActiveSubscription,
                    state.minutePackagePurchaseCount,
                    { tariff ->
                        if (!state.tariffsLoading) {
                            viewModel.handleEvent(ScreenEvent.OnClickedTariff(tariff))
                        }
                    },
                    !state.loadingButton
                )
            }
        }
    }

    @Composable
    override fun ColumnScope.MainContent() {
        MelviVanScreen(
            this@TransportBottomSheet,
            viewModel.sheetOffsetFlow.collectAsState().value,
            viewModel
        )
        val navigationBarHeight = WindowInsets.navigationBars.getBottom(LocalDensity.current)
        val state by viewModel.collectState()
        // A missing vehicleView counts as no geo alert; any one of the three flags counts as
        // blocking UI.
        val isGeoAlertVisible = state.vehicleView?.isGeoAlertVisible ?: false
        val isBlockingVisible = state.isCyviRioInfoFringeShown || state.isCyviRioWarningFringeShown || state.verificationStatus.showBlockingUi
        val hasPromoBanner = state.isCashbackBannerVisible
        // Peek height: navigation bar inset, base sheet height and the optional blocks
        val peekHeight = navigationBarHeight +
            dpToPx(212) +
            dpToPx(if (isGeoAlertVisible) 80 else 0) +
            dpToPx(if (isBlockingVisible) 56 else 0) +
            dpToPx(if (hasPromoBanner) 50 else 0)
        // The effect restarts only when peekHeight changes. For example, with the geo alert and
        // promo banner shown and no blocking UI, the height is the inset plus dpToPx(212),
        // dpToPx(80) and dpToPx(50).
        LaunchedEffect(peekHeight) {
            heightFlow.emit(peekHeight)
        }
    }

    /**
     * Has no replay buffer, so a height emitted before observeHeight starts collecting is dropped.
     */
    private val heightFlow = MutableSharedFlow<Int>()

    /**
     * Koin creates the view model lazily with transportId as its parameter, so arguments must
     * already be set on first access.
     */
    private val viewModel: MainScreenViewModel by viewModel {
        parametersOf(transportId)
    }

    private fun observeHeight() = lifecycleScope.launch {
        // Every emitted height is applied to the sheet with animation.
        heightFlow.collect {
            setPeekHeightAnimated(it, true)
        }
    }

    private fun registerResultListeners() {
        // The listeners are tied to this fragment's lifecycle on the activity's fragment manager,
        // so results are delivered only while this sheet is started.
        with(requireActivity().supportFragmentManager) {
            setFragmentResultListener(
                "BOOKING_CLOSE_RESULT",
                this@TransportBottomSheet
            ) { _, _ ->
                viewModel.handleEvent(ScreenEvent.OnBookingScreenClosed)
            }

            setFragmentResultListener(
                "RESULT_MINUTE_PACKAGE",
                this@TransportBottomSheet
            ) { _, _ ->
                viewModel.handleEvent(ScreenEvent.OnMinutePackageBought)
            }

            // Both minute-package result keys lead to the same event.
            setFragmentResultListener(
                "RESULT_MINUTE_PACKAGE_AFTER_START_RIDE", this@TransportBottomSheet
            ) { _, _ ->
                viewModel.handleEvent(ScreenEvent.OnMinutePackageBought)
            }

            setFragmentResultListener(
                "RESULT_VERIFICATION_SKIPPED",
                this@TransportBottomSheet
            ) { _, result ->
                if (result.containsKey("tariff_button")) {
                    viewModel.handleEvent(ScreenEvent.OnVerificationRestrictionDismissed)
                    viewModel.handleEvent(ScreenEvent.OnProcessLastSelectedTariff)
                }
            }

            setFragmentResultListener(
                "RENT_ALERT_RESULT",
                this@TransportBottomSheet
            ) { _, result ->
                if (result.getBoolean("RENT_ALERT_PROCESS_SELECTED_TARIFF")) {
                    viewModel.handleEvent(ScreenEvent.OnCyvoToDismissed)
                    viewModel.handleEvent(ScreenEvent.OnProcessLastSelectedTariff)
                }
            }

            setFragmentResultListener(
                "IS_BUNDLE_BOUGHT",
                this@TransportBottomSheet
            ) { _, _ ->
                viewModel.handleEvent(ScreenEvent.OnFetchCashback)
            }
        }
    }

    @Composable
    override fun TopSheetContent() {
        val state by viewModel.collectState()
        TransportTopSheetContent(
            state = state,
            setTopSheetBackgroundColor = ::setTopSheetColor,
            onEvent = { viewModel.handleEvent(it) }
        )
    }

    override fun onSheetDismissed() {
        super.onSheetDismissed()
        // onDestroy sends the same event, so the view model can receive it both on dismissal and
        // on destruction.
        viewModel.handleEvent(ScreenEvent.OnMelviVanClosed)
    }

    override fun onSlide(progress: Float) {
        super.onSlide(progress)
        viewModel.handleEvent(ScreenEvent.OnScroll(progress))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerResultListeners()
    }

    override fun onDestroy() {
        // The event is sent before super.onDestroy.
        viewModel.handleEvent(ScreenEvent.OnMelviVanClosed)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Falls back to BackgroundScreen.NA when the argument is missing.
        val backgroundScreen = arguments?.getParcelable<BackgroundScreen>("ru.altavan.key.background_screen")
            ?: BackgroundScreen.NA
        // The transport is fetched again on every resume when an id is present, and OnResume
        // follows in either case.
        if (transportId.isNotEmpty()) {
            viewModel.handleEvent(ScreenEvent.OnFetchTransport(transportId, backgroundScreen))
        }
        viewModel.handleEvent(ScreenEvent.OnResume)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the height collector in lifecycleScope once the view exists.
        observeHeight()
    }
}
