/*
 * Shows a bottom sheet that cannot be closed but can be dragged, with Compose content drawn by
 * dradaBexScreen. newInstance packs a parking id, coordinates and an empty flag into the fragment
 * arguments. Lazy properties read them back, and Koin hands them to DradaBexViewModel. Dismissal
 * is sent to the view model as an event.
 */
package ru.altavan.feature_main_screen.parking_sheet.impl.view

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.parking.DradaBexScreen as dradaBexScreen
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import app.sheet3.DradaBexEvent
import app.sheet3.DradaBexViewModel

internal class ParkingBottomSheet : DefaultBottomSheet(
    isFullScreen = false,
    peekHeightDp = 380,
    isClosable = false,
    isDraggable = true,
    isScrollDisabled = true,
) {
    /**
     * Read on first access; a missing key or a value of another type gives null rather than
     * throwing.
     */
    private val parkingId: String? by lazy {
        arguments?.get("PARKING_PARKING_ID_KEY") as? String
    }

    private val parkingLat: Double? by lazy {
        arguments?.get("PARKING_PARKING_LAT_KEY") as? Double
    }

    private val parkingLng: Double? by lazy {
        // This key must match the one written in newInstance.
        arguments?.get("PARKING_LNG_KEY") as? Double
    }

    private val isEmpty: Boolean? by lazy {
        arguments?.get("PARKING_IS_EMPTY_KEY") as? Boolean
    }

    /**
     * Koin passes these positionally, so reordering them changes which value each view-model
     * parameter receives.
     */
    private val viewModel by viewModel<DradaBexViewModel> {
        parametersOf(parkingId, parkingLat, parkingLng, isEmpty)
    }

    @Composable
    override fun ColumnScope.MainContent() {
        dradaBexScreen(
            viewModel = viewModel,
            fragment = this@ParkingBottomSheet,
        )
    }

    /**
     * Forwards sheet dismissal to the view model as OnDradaBexClosed.
     */
    override fun onSheetDismissed() {
        viewModel.onEvent(DradaBexEvent.OnDradaBexClosed)
    }

    companion object {
        fun newInstance(
            parkingId: String,
            lat: Double,
            lng: Double,
            isEmpty: Boolean,
        ): ParkingBottomSheet {
            // The argument keys are written only here; a sheet built with the bare constructor
            // leaves every lazy argument null.
            return ParkingBottomSheet().apply {
                arguments = Bundle().apply {
                    putString("PARKING_PARKING_ID_KEY", parkingId)
                    putDouble("PARKING_PARKING_LAT_KEY", lat)
                    putDouble("PARKING_LNG_KEY", lng)
                    putBoolean("PARKING_IS_EMPTY_KEY", isEmpty)
                }
            }
        }
    }
}
