/*
 * Serves zone data from a repository, running each call except the low-speed details call on the
 * given dispatcher. General zones are cached per rent zone after the first successful load.
 * updateZoneSchedule rewrites the cached copies, so later reads return the new schedule without a
 * request. Use and rent zones are fetched on every call and become empty lists on failure. The
 * city config lives in a StateFlow that saveCityConfig overwrites.
 */
package zoneimpl

import app.result2.Result2
import app.zones.ZoneApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import ru.altavan.base_zones.api.entity.CityConfig
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.data_zones.api.entity.LowSpeedZoneDetailsResponse
import ru.altavan.data_zones.api.entity.RentZonesResponse
import ru.altavan.data_zones.api.entity.UseZonesResponse
import zones.ZonesApi

/**
 * The map's zone calls over the zones data layer. A failed request reads as no zones. The inner
 * zones of each rent zone are kept once loaded, so a schedule change reported for a low-speed
 * zone is seen by the next read; the city config lives here for the session.
 */
class ZoneApiImpl(
    private val zonesRepository: ZonesApi,
    private val dispatcher: CoroutineDispatcher,
) : ZoneApi {

    /**
     * Only successful responses are stored, so a failed load is retried on the next call.
     */
    private val generalZones = mutableMapOf<String, GeneralZonesResponse>()
    private val cityConfigState = MutableStateFlow(CityConfig())

    override val cityConfig: StateFlow<CityConfig> = cityConfigState

    override suspend fun getGeneralZones(rentZoneId: String?): GeneralZonesResponse = withContext(dispatcher) {
        // A null id and "" share one cache entry and one request.
        val id = rentZoneId.orEmpty()
        generalZones[id] ?: when (val result = zonesRepository.getGeneralZones(id)) {
            is Result2.Success -> result.data.also { generalZones[id] = it }
            is Result2.Error -> GeneralZonesResponse(data = null, succeeded = false)
        }
    }

    override suspend fun updateZoneSchedule(zoneId: String?, scheduleType: GeneralZonesResponse.ScheduleType) {
        withContext(dispatcher) {
            // This updates every cached response. Those without data stay unchanged. For example,
            // zone "z7" cached under rent zones "a" and "b" gets the new schedule in both.
            generalZones.replaceAll { _, response ->
                val data = response.data ?: return@replaceAll response
                response.copy(
                    data = data.copy(
                        lowSpeedZones = data.lowSpeedZones?.map { zone ->
                            if (zone.id == zoneId) zone.copy(scheduleType = scheduleType) else zone
                        }
                    )
                )
            }
        }
    }

    override suspend fun getUseZones(): List<UseZonesResponse.UseZone> = withContext(dispatcher) {
        (zonesRepository.getUseZones() as? Result2.Success)?.data?.entries.orEmpty()
    }

    override suspend fun getRentZones(cityId: String?): List<RentZonesResponse.RentZone> = withContext(dispatcher) {
        (zonesRepository.getRentZones(cityId.orEmpty()) as? Result2.Success)?.data?.entries.orEmpty().filterNotNull()
    }

    override suspend fun saveCityConfig(cityConfig: CityConfig) {
        cityConfigState.value = cityConfig
    }

    /**
     * Unlike the other reads, this one is neither cached nor moved to the dispatcher, and it
     * passes errors through.
     */
    override suspend fun getLowSpeedZoneDetails(id: String): Result2<LowSpeedZoneDetailsResponse> =
        zonesRepository.getLowSpeedZoneDetails(id)
}
