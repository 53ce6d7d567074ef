/*
 * Draws station markers on a Google map and rebuilds their icons when the station list, the map
 * type from zoomState or the selection changes. An effect turns the input into GoogleMarker
 * entries held in remembered state. Composition then draws one Marker per entry while showMarkers
 * is true. The selected station is kept in the drawn set even after it leaves the incoming list.
 * Tapping a marker reports its id and recentres the camera.
 */
package map.view

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import kotlinx.coroutines.launch
import app.map.icons.CameraUpdater
import app.map.icons.IconUtils
import app.map.icons.MarkerIconCache
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import kotlin.math.max
import ru.altavan.feature_main_screen.map.api.entity.SelectedMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.SollaTraMarker
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.MapType
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.ZoomState

@Composable
internal fun ProcessPbStations(
    rawMapStore: MarkerIconCache,
    showMarkers: Boolean,
    cameraPositionState: CameraPositionState,
    selectedMarker: SelectedMarker,
    sollaTraMarkers: List<SollaTraMarker>,
    zoomState: ZoomState?,
    iconUtils: IconUtils,
    onSollaTraClicked: (String) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()

    // Null when the selection is not a SollaTra, so no entry is marked selected.
    val selectedSollaTraId = (selectedMarker as? SelectedMarker.SollaTra)?.id
    val sollaTraType = zoomState?.sollaTraType
    // Starts empty, so nothing is drawn until the effect below completes its first pass.
    var stationList by remember { mutableStateOf(emptyList<GoogleMarker>()) }
    // Keyed only on the selected id, so it holds the object found when that selection was made;
    // later list updates don't refresh it, and it is null when nothing matches.
    val station by
        remember(selectedSollaTraId) { mutableStateOf(sollaTraMarkers.find { it.id == selectedSollaTraId }) }

    if (showMarkers) {
        for (marker in stationList) {
            Marker(
                state = MarkerState(LatLng(marker.lat, marker.lng)),
                zIndex = if (marker.isSelected) 3f else 1f,
                anchor = iconUtils.markerAnchorPacked,
                icon = marker.icon,
                onClick = {
                    onSollaTraClicked(marker.id)
                    coroutineScope.launch {
                        // Zoom never drops on tap: at zoom 19 it stays 19, at zoom 12 it becomes
                        // 17.
                        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                            LatLng(it.position.latitude, it.position.longitude),
                            max(cameraPositionState.position.zoom, 17f),
                        )
                        CameraUpdater.moveCamera(cameraPositionState, cameraUpdate)
                    }
                    return@Marker true
                },
            )
        }
    }

    // Any key change cancels a running pass and starts a new one.
    LaunchedEffect(key1 = sollaTraMarkers, key2 = sollaTraType, key3 = selectedMarker) {
        // Keep the selected station visible even when it is no longer in the incoming list
        val newStationList = if (station in sollaTraMarkers) {
            sollaTraMarkers
        } else {
            // With no selection, station is null, so null is appended here and then removed by
            // filterNotNull.
            sollaTraMarkers + station
        }.filterNotNull().mapNotNull { sollaTraMarker ->
            val selected = sollaTraMarker.id == selectedSollaTraId
            // The selected branch comes first, so the selected station gets its icon whatever the
            // map type is.
            val icon = when {
                selected -> rawMapStore.powerbankStationSelectedIcon(
                    hasOffer = sollaTraMarker.hasOffer,
                    isAvailable = sollaTraMarker.isAvailable,
                    hasPowerbanks = sollaTraMarker.hasAvailableDevices,
                )
                sollaTraType == MapType.DOT ->
                    rawMapStore.stationDotIcon(
                        hasOffer = sollaTraMarker.hasOffer,
                        isAvailable = sollaTraMarker.isAvailable,
                    )
                sollaTraType == MapType.SMALL_PIN ->
                    rawMapStore.powerbankStationSmallIcon(
                        hasOffer = sollaTraMarker.hasOffer,
                        isAvailable = sollaTraMarker.isAvailable,
                    )
                sollaTraType == MapType.LARGE_PIN ->
                    rawMapStore.powerbankStationLargeIcon(
                        hasOffer = sollaTraMarker.hasOffer,
                        isAvailable = sollaTraMarker.isAvailable,
                        hasPowerbanks = sollaTraMarker.hasAvailableDevices,
                    )
                else -> null
            }
            if (icon != null) {
                GoogleMarker(
                    id = sollaTraMarker.id,
                    lat = sollaTraMarker.lat,
                    lng = sollaTraMarker.lng,
                    isSelected = selected,
                    icon = icon,
                )
            } else {
                // A null sollaTraType or an unlisted MapType gives no icon, so every unselected
                // station is left off the map.
                null
            }
        }
        // One assignment swaps the whole set, which triggers a recomposition that draws it.
        stationList = newStationList
    }
}
