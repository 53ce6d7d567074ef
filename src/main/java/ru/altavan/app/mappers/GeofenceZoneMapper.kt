/*
 * Converts an API geofence zone into the domain geofence state by mapping each zone type to the
 * state of the same name.
 */
package ru.altavan.app.mappers

import ru.altavan.app.data.api.model.GeofenceZone
import ru.altavan.app.data.api.model.GeofenceZoneType
import ru.altavan.app.domain.entity.geo_fence.GeoFenceState

class GeofenceZoneMapper {

	fun mapToGeofenceZoneState(from: GeofenceZone): GeoFenceState {
		// This when is an expression with no else branch, so it must cover every type, and any new
		// type needs its own branch here.
		return when (from.type) {
			GeofenceZoneType.FOG -> GeoFenceState.FOG
			GeofenceZoneType.RED -> GeoFenceState.RED
			GeofenceZoneType.LOW_SPEED -> GeoFenceState.LOW_SPEED
			GeofenceZoneType.OTHER -> GeoFenceState.OTHER
		}
	}

}
