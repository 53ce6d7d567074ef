/*
 * Defines a closed set of two map events, camera position changes and zone taps, so a when over
 * MapEvent can be exhaustive.
 */
package app.zonemap.presentation

import map.camera.CameraPosition
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.feature_main_screen.map.impl.presentation.entity.Projection

internal sealed class MapEvent {
    /**
     * The previous camera position and the projection may be null.
     */
    data class OnPositionChange(
        val cameraPosition: CameraPosition,
        val lastCameraPosition: CameraPosition?,
        val projection: Projection?
    ) : MapEvent()

    /**
     * The speed limit and schedule type may be null for a zone.
     */
    data class OnZoneClicked(
        val zoneId: String,
        val zoneType: ZoneType,
        val zoneSpeedLimitValue: Long?,
        val scheduleType: GeneralZonesResponse.ScheduleType?
    ) : MapEvent()
}
