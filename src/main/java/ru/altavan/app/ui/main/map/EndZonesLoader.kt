/*
 * Draws a list of zones on the map through the shared map provider. It first builds a fog overlay
 * from the plain zones, then adds one styled shape per zone and a hidden marker tagged with that
 * zone. It ends by passing the current zoom to the presenter on the main thread.
 */
package ru.altavan.app.ui.main.map

import com.google.android.gms.maps.model.Marker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.model.ZoneEntriesResponse
import ru.altavan.app.ui.main.map.data.FadeLevel

class EndZonesLoader(
    private val zones: List<ZoneEntriesResponse>,
    private val mapProvider: MapProviderImpl,
    private val fade: FadeLevel.Fade
) {

    suspend fun addEndZones() {
        // Fog of war is built only from regular zones without special rules
        mapProvider.makeFogOfWar(
            zones.filter { !it.restricted && !it.alarmMode && !it.speedLimitMode && it.endRule == null },
            fade
        )

        zones.forEach {
            // The checks run in order, so a zone with several flags gets only the style of the
            // first true one. For example, a zone that is both restricted and in alarm mode
            // becomes a no-parking zone.
            when {
                it.restricted -> mapProvider.addNoParkingZone(it)
                it.alarmMode -> mapProvider.addNoGoZone(it)
                it.speedLimitMode -> mapProvider.addSpeedLimitZone(it)
                it.endRule != null -> mapProvider.addParkingMarker(it)
                else -> mapProvider.addRegularZone(it, fade)
            }
            // Zones without marker options still get their shape but no marker.
            val bitmapDescriptor = mapProvider.getZoneMarkerOptions(it, true) ?: return@forEach
            val marker: Marker = withContext(Dispatchers.Main) {
                mapProvider.map.addMarker(bitmapDescriptor)!!.apply {
                    tag = it
                    isVisible = false
                }
            }
            mapProvider.zoneMarkers.add(marker)
        }

        // This runs after every marker is in zoneMarkers, so the zoom handler sees the full list.
        withContext(Dispatchers.Main) {
            mapProvider.presenter.onMapZoomed(mapProvider.map.cameraPosition.zoom)
        }
    }
}
