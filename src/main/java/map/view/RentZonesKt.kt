/*
 * Draws every rent zone as a polygon with a 5-pixel stroke. The zone color fills the polygon at
 * 30% alpha only in polygon mode with no fog layer. In every other case the fill is fully
 * transparent and the stroke uses the border color instead.
 */
package map.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import app.resources2.ColorIds
import com.google.maps.android.compose.Polygon
import ru.altavan.feature_main_screen.map.impl.presentation.screens.map.google.entity.GoogleRentZone
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.MapType
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.ZoomState

@Composable
internal fun processRentZones(
    state: ZoomState?,
    rentZones: List<GoogleRentZone>,
) {
    // Stays 0 for a null state or any other pair of types; for example, polygon zones together
    // with a fog type give 0.
    var alpha = 0f
    if (state?.rentZoneType == MapType.POLYGON && state.warFogType == MapType.NONE) {
        alpha = 0.3f
    }
    rentZones.forEach { rentZone ->
        var strokeColor = ColorIds.zoneColor
        val polyPoints = rentZone.points
        // Computed before strokeColor can change, so the fill is always zoneColor with the chosen
        // alpha.
        val fillColor = colorResource(strokeColor).copy(alpha = alpha)
        // A visible fill keeps the zone color for the stroke, and a transparent fill switches the
        // stroke to the border color.
        if (alpha == 0f) {
            strokeColor = ColorIds.zoneBorderColor
        }
        Polygon(
            points = polyPoints,
            fillColor = fillColor,
            strokeWidth = 5f,
            strokeColor = colorResource(strokeColor)
        )
    }
}
