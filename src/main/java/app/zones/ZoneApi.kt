/*
 * Declares suspend operations that load general, use, rent and low-speed zone data and change a
 * zone's schedule. It also exposes a city configuration as observable state, written through
 * saveCityConfig.
 */
package app.zones

import app.result2.Result2
import kotlinx.coroutines.flow.StateFlow
import ru.altavan.base_zones.api.entity.CityConfig
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.data_zones.api.entity.LowSpeedZoneDetailsResponse
import ru.altavan.data_zones.api.entity.RentZonesResponse
import ru.altavan.data_zones.api.entity.UseZonesResponse

interface ZoneApi {

    suspend fun getGeneralZones(rentZoneId: String?): GeneralZonesResponse
    suspend fun updateZoneSchedule(zoneId: String?, scheduleType: GeneralZonesResponse.ScheduleType)
    suspend fun getUseZones(): List<UseZonesResponse.UseZone>
    suspend fun getRentZones(cityId: String?): List<RentZonesResponse.RentZone>
    val cityConfig: StateFlow<CityConfig>
    suspend fun saveCityConfig(cityConfig: CityConfig)

    /**
     * The only call here whose result comes wrapped in Result2.
     */
    suspend fun getLowSpeedZoneDetails(id: String): Result2<LowSpeedZoneDetailsResponse>
}
