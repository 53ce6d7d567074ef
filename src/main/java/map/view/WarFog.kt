/*
 * Covers the whole map with one clickable polygon whose holes are the given areas, so only the
 * area outside them is shaded. The shading shows only in polygon fog mode with at least one hole.
 * Otherwise the polygon stays in place but fully transparent, and a tap on it still reports a
 * war-fog zone.
 */
package map.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import app.resources2.StringIds
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Polygon
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.MapType
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.ZoomState

@Composable
fun ProcessWarFog(
    warFogHoles: List<List<LatLng>>,
    state: ZoomState?,
    onZoneClicked: (id: String, type: ZoneType, defaultPrice: Long?, scheduleType: GeneralZonesResponse.ScheduleType) -> Unit,
) {

    // This value doubles as the fill alpha below. For example, a POLYGON state with two holes
    // gives 0.25, while a null state or an empty hole list gives 0.
    val warFogStrokeWidth = if (state?.warFogType == MapType.POLYGON  && warFogHoles.isNotEmpty()) 0.25f
        else 0f


    val fillColor = colorResource(StringIds.warFog).copy(alpha = warFogStrokeWidth)
    // Outer ring spanning the whole map; the holes are cut out of it
    val holePoints = arrayListOf(
        LatLng(85.0, 90.0),
        LatLng(85.0, 0.1),
        LatLng(85.0, -90.0),
        LatLng(85.0, -179.9),
        LatLng(0.0, -179.9),
        LatLng(-85.0, -179.9),
        LatLng(-85.0, -90.0),
        LatLng(-85.0, 0.1),
        LatLng(-85.0, 90.0),
        LatLng(-85.0, 179.9),
        LatLng(0.0, 179.9),
        LatLng(85.0, 179.9),
    )

        val strokePattern = listOf(
            Dash(0f),
            Gap(0f),
        )

        Polygon(
            points = holePoints,
            clickable = true,
            strokeColor = fillColor,
            fillColor = fillColor,
            strokePattern = strokePattern,
            strokeWidth = 5f,
            holes = warFogHoles,
            onClick = {
                onZoneClicked("", ZoneType.WAR_FOG_ZONE, null, GeneralZonesResponse.ScheduleType.DEFAULT)
            }
        )

}
