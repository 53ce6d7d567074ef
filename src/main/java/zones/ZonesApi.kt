/*
 * Declares suspend fetches for zone data, each returning Result2: low-speed zone details and
 * parking by id, general zones for a rent zone, rent zones for a city, and use zones with no key.
 */
package zones

import app.result2.Result2

import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.data_zones.api.entity.LowSpeedZoneDetailsResponse
import ru.altavan.data_zones.api.entity.ParkingResponse
import ru.altavan.data_zones.api.entity.RentZonesResponse
import ru.altavan.data_zones.api.entity.UseZonesResponse

interface ZonesApi {

    suspend fun getLowSpeedZoneDetails(
        id: String
    ): Result2<LowSpeedZoneDetailsResponse>

    suspend fun getGeneralZones(
        rentZoneId: String
    ): Result2<GeneralZonesResponse>

    suspend fun getUseZones(): Result2<UseZonesResponse>

    suspend fun getRentZones(cityId: String): Result2<RentZonesResponse>

    suspend fun getParkingZones(id: String): Result2<ParkingResponse>
}
