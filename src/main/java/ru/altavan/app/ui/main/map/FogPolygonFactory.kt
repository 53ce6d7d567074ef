/*
 * Adds the fog polygon from the provider's prepared options, shaded in the given color at the
 * fade's outer alpha, and returns it hidden.
 */
package ru.altavan.app.ui.main.map

import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.Polygon
import ru.altavan.app.ui.main.map.data.FadeLevel
import ru.altavan.app.utils.getColorWithAlpha

class FogPolygonFactory(
    private val mapProvider: MapProviderImpl,
    private val blackColor: Int,
    private val fade: FadeLevel.Fade
) {

    fun create(): Polygon {
        return mapProvider.map.addPolygon(mapProvider.fogPolygonOptions).apply {
            fillColor = getColorWithAlpha(blackColor, fade.alphaOut)
            strokeColor = getColorWithAlpha(blackColor, fade.alphaOut)
            // Fill and stroke share one color, so the edge blends into the fill.
            strokePattern = listOf(Dash(0f), Gap(0f))
            isVisible = false
        }
    }
}
