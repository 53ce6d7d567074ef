/*
 * Holds the main screen's whole state in one immutable data class whose defaults describe the
 * first frame: the map and loading label are visible, free transport and the scan button are
 * shown, the map is not moving, and nothing is selected. A new state comes from copy(), which
 * keeps every field that is not named.
 */
package ru.altavan.feature_main_screen.impl.entity.feature_screen

import ru.altavan.feature_main_screen.map.api.entity.SelectedMarker

/**
 * Both transport ids are nullable, with null meaning nothing is selected, and nearbyTransport
 * starts with both flags false, a count of 0 and a null last value.
 */
data class FeatureScreenEntity(
    val isShownSollaTraSheet: Boolean = false,
    val selectedTransportId: String? = null,
    val isShownDradaBex: Boolean = false,
    val isShownElviNex: Boolean = false,
    val isShownJaldeTix: Boolean = false,
    val shownActiveRideCount: Int = 0,
    val isShownVelriRelLabel: Boolean = false,
    val isGetPbBannerVisibilityEnabled: Boolean = false,
    val isMideMexLabelVisible: Boolean = false,
    val isPromoButtonAvailable: Boolean = false,
    val mapMovingState: MapMovingState = MapMovingState.NOT_MOVING,
    val isFreeTransportVisible: Boolean = true,
    val isShowTransportButtonVisible: Boolean = false,
    val isScanButtonVisible: Boolean = true,
    val rentSelectedTransportId: String? = null,
    val isMapLoading: Boolean = true,
    val isLoadingLabelVisible: Boolean = true,
    val selectedMarker: SelectedMarker = SelectedMarker.None,
    val mapButtonBottomPadding: Int = DEFAULT_BOTTOM_PADDING,
    val activeRidePadding: Int = 0,
    val nearbyTransport: NearbyTransportLabelEntity = NearbyTransportLabelEntity(false, false, 0, null),
) {
    /**
     * Of these sizes, only DEFAULT_BOTTOM_PADDING is used here, as the starting
     * mapButtonBottomPadding.
     */
    companion object {
        const val ACTIVE_RIDE_BOTTOM_PADDING = 16
        const val DEFAULT_BOTTOM_PADDING = 24

        const val VERIFICATION_FRINGE_HEIGHT = 56
        const val GEO_ALERT_HEIGHT = 76

        const val PARKING_MAP_BUTTONS_PADDING = 370
        const val PB_STATION_MAP_BUTTONS_PADDING = 440
        const val TRANSPORT_MAP_BUTTONS_PADDING = 215
    }
}
