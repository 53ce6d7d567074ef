/*
 * Maps each geofence zone type to a fixed text resource, icon, background colour and text colour
 * for a banner. Every subtype is a singleton except RestrictedZone, which also carries a time
 * value. Because the hierarchy is sealed, a `when` over it can cover every zone without an else
 * branch.
 */
package ride.state

import androidx.compose.ui.graphics.Color
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds

/**
 * Each subtype passes its four display values up through this constructor, so styling is fixed per
 * subtype rather than chosen per instance.
 */
sealed class GeoFence(
    val textId: Int,
    val iconId: Int,
    val backgroundColor: Color,
    val textColor: Color
) {
    /**
     * This uses the same text, icon and colours as RestrictedZoneTime, and only its time field,
     * which also takes part in equality, tells two instances apart.
     */
    data class RestrictedZone(val time: Int) : GeoFence(
        ResourceIds.geoFenceRestrictedZone,
        DrawableIds.geoFenceForbiddenIcon,
        DesignSystem.colors.backgroundColors.warning,
        DesignSystem.colors.textColors.secondary,
    )

    /**
     * A restricted zone counted in days: the banner shows the days spent in it over its icon.
     */
    data object RestrictedZoneTime : GeoFence(
        ResourceIds.geoFenceRestrictedZone,
        DrawableIds.geoFenceForbiddenIcon,
        DesignSystem.colors.backgroundColors.warning,
        DesignSystem.colors.textColors.secondary,
    )

    // No text and no icon for this zone type
    data object Other : GeoFence(
        0,
        0,
        DesignSystem.colors.backgroundColors.neutral,
        DesignSystem.colors.textColors.secondary,
    )

    /**
     * Red and Fog pair primary text with their fills, while the warning-background zones use
     * secondary text.
     */
    data object Red : GeoFence(
        ResourceIds.geoFenceRed,
        DrawableIds.geoFenceForbiddenIcon,
        DesignSystem.colors.statusColors.negative.fill,
        DesignSystem.colors.textColors.primary,
    )

    data object LowSpeed : GeoFence(
        ResourceIds.geoFenceLowSpeed,
        DrawableIds.geoFenceCautionIcon,
        DesignSystem.colors.backgroundColors.warning,
        DesignSystem.colors.textColors.secondary,
    )

    data object Fog : GeoFence(
        ResourceIds.geoFenceFog,
        DrawableIds.geoFenceCautionIcon,
        DesignSystem.colors.fillColors.muted.main,
        DesignSystem.colors.textColors.primary,
    )
}
