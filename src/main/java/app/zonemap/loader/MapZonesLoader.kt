/*
 * Decides which zone data the map shows for a camera position and zoom, and keeps the shared city
 * state and the saved city config in step. loadZones either finds the use zone containing the
 * point through fetchZonesAt and loads its rent zones, or, when already holding zones and zoomed
 * out below the city's polygon threshold, clears the zone lists and unfreezes the city config.
 * fetchZonesAt emits the found city and rebuilds the CityConfig through updateCityConfig.
 * getInnerZones separately loads inner zones per rent zone once zoom reaches the lowest configured
 * threshold. All zoom thresholds come from the per-city MapZoomConfig flag config.
 */
package app.zonemap.loader

import app.zones.ZoneApi
import websocket.WebsocketInteractor
import app.zonemap.mapper.InnerZoneMapper
import app.zonemap.presentation.CityStateHolder
import map.geo.PointInPolygon
import modality.ModalityResolver
import ru.altavan.base_zones.api.entity.CityConfig
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MapZoomConfig
import ru.altavan.data_zones.api.entity.UseZonesResponse.UseZone
import ru.altavan.feature_main_screen.map.impl.city.domain.entity.City
import ru.altavan.feature_main_screen.map.impl.presentation.entity.InnerZone
import ru.altavan.feature_main_screen.map.impl.presentation.entity.LatLng
import ru.altavan.feature_main_screen.map.impl.presentation.entity.Projection
import ru.altavan.feature_main_screen.map.impl.presentation.entity.RentZone
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.Zones

class MapZonesLoader(
    private val zonesInteractor: ZoneApi,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val zoneSharedState: CityStateHolder,
    private val innerZoneMapper: InnerZoneMapper,
    private val websocketInteractor: WebsocketInteractor,
    private val modalityMapper: ModalityResolver
) {

    suspend fun loadZones(
        currentZones: Zones?,
        lt: Double,
        lng: Double,
        zoom: Float
    ): Zones? {
        val currentCity = zoneSharedState.city.value
        val currentFlagrConfig = flagrConfigRepository
            .getFlagrConfig(MapZoomConfig::class.java)
            .getConfig(currentCity.id)
        // A first load (no current zones) always fetches, whatever the zoom; otherwise fetching
        // needs zoom at or above the polygon threshold, e.g. threshold 10 with zoom 9.5 takes the
        // clearing branch.
        return if (currentZones == null || zoom >= currentFlagrConfig.cities.polygon.from) {
            fetchZonesAt(currentZones, lt, lng)
        } else {
            val config = zonesInteractor.cityConfig.value
            // Zoomed out, the city is no longer treated as frozen, and all three zone lists are
            // emptied while other Zones fields are kept.
            zonesInteractor.saveCityConfig(config.copy(isFrozenCity = false))
            currentZones.copy(emptyList(), emptyList(), emptyList())
        }.also {
            // Any non-null result resolves an unknown NA city to NoCity, unless fetchZonesAt has
            // already emitted an AccurateCity.
            if (it != null && zoneSharedState.city.value is City.NA) {
                zoneSharedState.cityState.emit(City.NoCity)
            }
        }
    }

    suspend fun getInnerZones(
        zoom: Float,
        visibleArea: Projection?,
        currentCityId: String,
        zones: List<RentZone>
    ): List<InnerZone> {
        // Inner zones appear from the smallest of the three layer thresholds, e.g. thresholds 12,
        // 13 and 14 give 12.
        val minZoom = flagrConfigRepository
            .getFlagrConfig(MapZoomConfig::class.java)
            .getConfig(currentCityId)
            .let {
                listOf(
                    it.lowSpeed.polygon.from,
                    it.parkingRestricted.polygon.from,
                    it.rideRestricted.polygon.from
                ).minOrNull() ?: 11f
            }
        val innerZones = arrayListOf<InnerZone>()
        if (zoom >= minZoom) {
            // Inner zones shared by several rent zones are added once, because each candidate is
            // checked against the accumulated list.
            zones.forEach { rentZone ->
                zonesInteractor.getGeneralZones(rentZone.id)?.let { zoneResponse->
                    innerZoneMapper.map(zoneResponse)
                }.orEmpty().filter { innerZone ->
                    visibleArea?.let {
                        // A failed containment check keeps the zone rather than hiding it; a null
                        // visible area keeps every zone.
                        runCatching {
                            it.isContainsPoints(innerZone.allPoints())
                        }.getOrDefault(true)
                    } != false
                }.filter { !innerZones.contains(it) }.forEach { innerZones.add(it) }
            }
        }
        return innerZones
    }

    private suspend fun fetchZonesAt(
        currentZones: Zones?,
        lt: Double,
        lng: Double
    ): Zones? {
        val latLng = LatLng(lt, lng)
        // Without use zones the current zones are returned unchanged, which may be null.
        val z = zonesInteractor.getUseZones() ?: return currentZones
        val inside = z.filter {
            // Missing coordinates become 0.0, so a damaged vertex still takes part in the polygon
            // test.
            val polygon = it.coordinates.orEmpty().map { coordinate ->
                LatLng(
                    coordinate.latitude ?: 0.0,
                    coordinate.longitude ?: 0.0
                )
            }
            PointInPolygon.isPointInPolygon(
                latLng.latitude,
                latLng.longitude,
                polygon,
                false
            )
        }
        // A point outside every use zone keeps the current zones, or an empty Zones on the first
        // load, and emits no city.
        return if (inside.isEmpty()) {
            currentZones ?: Zones()
        } else {
            // If several use zones contain the point, only the first one decides the city, its
            // rent zones and the config.
            val firstZone = inside.firstOrNull()
            val idZone = firstZone?.cityId.orEmpty()
            zoneSharedState.cityState.emit(City.AccurateCity(idZone))
            val rentZones = zonesInteractor.getRentZones(idZone).map {
                RentZone(
                    id = it.id.orEmpty(),
                    title = it.name,
                    points = it.coordinates.orEmpty().map { coordinate ->
                        LatLng(
                            coordinate?.latitude ?: 0.0,
                            coordinate?.longitude ?: 0.0
                        )
                    }
                )
            }
            // Rent zone outlines double as the holes cut into the fog layer.
            val packagePoints = rentZones.map { it.points }
            updateCityConfig(firstZone, idZone)
            (currentZones ?: Zones()).copy(rentZones = rentZones, warFogHoles = packagePoints)
        }
    }

    private suspend fun updateCityConfig(zone: UseZone?, cityId: String) {
        val modality = modalityMapper.resolveModalities(zone?.modalities)
        val frozen = zone?.cityAvailabilityStatus == UseZone.Status.FROZEN
        val oldCityConfig = zonesInteractor.cityConfig.value
        val isCityTheSame = oldCityConfig.cityId == cityId
        // Moving to another city turns the layer on; within the same city a layer that is off is
        // turned on only when the websocket reports activities, and a layer already on stays on.
        val newTransportLayerOn = if (isCityTheSame && !oldCityConfig.transportLayerOn) {
            websocketInteractor.getActivitiesState().value.isNotEmpty()
        } else true
        val newPowerStationLayerOn = if (isCityTheSame && !oldCityConfig.powerStationLayerOn) {
            websocketInteractor.getPbActivitiesState().value.isNotEmpty()
        } else true
        val newModalities = modality
        val newFrozen = frozen
        val newCityConfig = CityConfig(
            cityId = cityId,
            isFrozenCity = newFrozen,
            modalities = newModalities,
            transportLayerOn = newTransportLayerOn,
            powerStationLayerOn = newPowerStationLayerOn
        )
        // The config is rebuilt whole, so fields not set here take their CityConfig defaults.
        zonesInteractor.saveCityConfig(newCityConfig)
    }

    private companion object
}
