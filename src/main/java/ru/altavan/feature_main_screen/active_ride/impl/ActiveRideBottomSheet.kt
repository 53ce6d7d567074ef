/*
 * Runs the active ride screen: it inflates a layout with four ComposeViews, fills each with ride
 * UI, and turns lifecycle changes, sheet height changes, dialog results and vehicle picks into
 * ActiveRideEvent values sent to ActiveRideViewModel. The sheet content view is driven by a
 * BottomSheetBehavior that cannot be hidden and starts collapsed. Its peek height is set once when
 * the sheet is first composed, then again each time the sheet content reports a geofence padding.
 * Two fragment result listeners are registered last, at the end of onViewCreated, and forward
 * dialog outcomes to the same view model.
 */
package ru.altavan.feature_main_screen.active_ride.impl

import actions.ActionsViewModel
import alert.AlertViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import bottombar.RideBottomBarContent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import event.ActiveRideEvent
import geo.GeoInfoContainer
import listener.VehicleSelectionListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_rent_end.api.RentEndDialogResult
import sheet.ActiveRideSheetContent
import modifier2.testId
import units.toPx
import viewmodel.ActiveRideViewModel

/**
 * Hosts the active ride bottom sheet and its Compose containers.
 */
internal class ActiveRideBottomSheet : BaseFragment(),
    VehicleSelectionListener {

    private val viewModel: ActiveRideViewModel by viewModel()
    private val contentViewModel: AlertViewModel by inject()
    private val bottomBarViewModel: ActionsViewModel by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.layout_active_ride, container, false)

    override fun onStart() {
        super.onStart()
        // Paired with OnDidStop in onStop, so the view model sees each started period of the
        // fragment.
        viewModel.sendEvent(ActiveRideEvent.OnDidStart)
    }

    override fun onStop() {
        super.onStop()
        viewModel.sendEvent(ActiveRideEvent.OnDidStop)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val sheetContent = view.findViewById<ComposeView>(R.id.ride_sheet_content)
        val bottomBarContainer = view.findViewById<ComposeView>(R.id.ride_bottom_bar_container)
        val topWidgetsContainer = view.findViewById<ComposeView>(R.id.ride_top_widgets_container)
        val contentOverlayContainer = view.findViewById<ComposeView>(R.id.ride_content_overlay_container)

        // With consumption turned off, insets still reach sibling views after one ComposeView
        // handles them, so each container can apply its own navigation bar padding.
        listOf(
            sheetContent,
            bottomBarContainer,
            topWidgetsContainer,
            contentOverlayContainer,
        ).forEach { composeView ->
            composeView.consumeWindowInsets = false
        }
        super.onViewCreated(sheetContent, savedInstanceState)
        // BottomSheetBehavior.from throws IllegalArgumentException unless the layout gives
        // sheetContent a BottomSheetBehavior in its layout params.
        val behavior = BottomSheetBehavior.from(sheetContent)
        behavior.hideSheetBehavior()

        sheetContent.setContent {
            // Bottom navigation bar inset in pixels. It is read inside composition, so a change in
            // the insets recomposes with the new value.
            val navigationBarPadding =
                WindowInsets.navigationBars.getBottom(LocalDensity.current)
            // The fragment is passed as the listener, and the lambda receives the geofence padding
            // each time the content reports one, recomputing the peek height.
            ActiveRideSheetContent(
                this@ActiveRideBottomSheet,
                { geoFencePadding ->
                    applyPeekHeight(
                        sheet = BottomSheetBehavior.from(sheetContent),
                        navigationBarPadding = navigationBarPadding,
                        geoFencePadding = geoFencePadding,
                    )
                },
                viewModel,
            )
            // Keyed on Unit, so it runs only once when the content enters composition. It sets the
            // base peek height with geoFencePadding 0 until the content reports a padding.
            LaunchedEffect(Unit) {
                applyPeekHeight(
                    sheet = BottomSheetBehavior.from(sheetContent),
                    navigationBarPadding = navigationBarPadding,
                )
            }
        }
        topWidgetsContainer.setContent {
            GeoInfoContainer(this@ActiveRideBottomSheet)
        }
        bottomBarContainer.setContent {
            Box(
                modifier = Modifier.navigationBarsPadding()
                    .testId("ActiveRideBottomBarContainer"),
            ) {
                RideBottomBarContent(this@ActiveRideBottomSheet)
            }
        }
        contentOverlayContainer.setContent {
            contentViewModel.Content()
            bottomBarViewModel.Content(Modifier, this@ActiveRideBottomSheet)
        }

        setupFragmentResultListeners()
    }

    private fun setupFragmentResultListeners() {
        // Registered on the child manager and bound to viewLifecycleOwner, so the listener is
        // removed when the view is destroyed.
        childFragmentManager.setFragmentResultListener(
            "rent_end_dialog_result_code",
            viewLifecycleOwner,
        ) { _, result ->
            result.handleRentEndResult()
        }

        // Uses the activity's manager with the fragment itself as lifecycle owner. The result
        // bundle is ignored, and any result counts as a tap.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "RESULT_MINUTE_PACKAGE",
            this,
        ) { _, _ ->
            viewModel.sendEvent(ActiveRideEvent.OnMinutePackageActivateTap)
        }
    }

    private fun Bundle.handleRentEndResult() {
        val result = getParcelable<RentEndDialogResult>("rent_end_dialog_result_label")
        // A missing parcel or a false isBookingInTime sends no event.
        if (result?.isBookingInTime == true) {
            viewModel.sendEvent(ActiveRideEvent.RentEndConfirmTap)
        }
    }

    private fun BottomSheetBehavior<ComposeView>.hideSheetBehavior() {
        isHideable = false
        // Collapsed shows only the peek height, which applyPeekHeight sets.
        state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun applyPeekHeight(
        sheet: BottomSheetBehavior<View>,
        navigationBarPadding: Int,
        geoFencePadding: Int = 0,
    ) {
        // The constant and geoFencePadding go through toPx, while navigationBarPadding is already
        // in pixels. For geoFencePadding 40, the peek is toPx(260) + toPx(40) + nav bar pixels.
        sheet.peekHeight =
            260.toPx() + geoFencePadding.toPx() + navigationBarPadding
        // The view model gets the unconverted sum, for example 300 for padding 40, and excludes
        // the navigation bar.
        viewModel.sendEvent(ActiveRideEvent.OnContentVisibleHeightChange(geoFencePadding + 260))
    }

    override fun onVehicleIdentifier(vehicleIdentifier: String) {
        // Called when a vehicle is picked in a composable that holds this fragment as its
        // VehicleSelectionListener.
        viewModel.sendEvent(ActiveRideEvent.OpenVehicleSheet(vehicleIdentifier))
    }

    companion object
}
