/*
 * Draws one flat marker for each promo point when the zoom state marks promo markers as visible. A
 * null zoom state shows no markers. All markers use the same cached icon and anchor, and a click
 * passes the tapped promo to the callback.
 */
package map.view

import androidx.compose.runtime.Composable
import app.map.icons.IconUtils
import app.map.icons.MarkerIconCache
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import ru.altavan.feature_main_screen.map.impl.presentation.entity.PromoMarker
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.ZoomState

@Composable
internal fun processPromoMarkers(
    rawMapStore: MarkerIconCache,
    state: ZoomState?,
    promoMarkers: List<PromoMarker>,
    iconUtils: IconUtils,
    onPromoMarkerClick: (PromoMarker) -> Unit,
) {
    // Comparing with true treats a null state the same as a hidden one.
    if (state?.isPromoMarkerVisible == true) {
        repeat(promoMarkers.size) { index ->
            val marker = promoMarkers[index]
            val latLng = LatLng(marker.lat, marker.lng)
            val markerState = MarkerState(position = latLng)
            Marker(
                state = markerState,
                anchor = iconUtils.markerAnchorPacked,
                flat = true,
                icon = rawMapStore.telsaTiaIcon(),
                zIndex = 4f,
                onClick = {
                    onPromoMarkerClick(marker)
                    true
                },
            )
        }
    }
}
