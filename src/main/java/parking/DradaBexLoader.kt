/*
 * Loads one parking zone through ZonesApi and turns the response into a ParkingView or a Result2
 * error. A failed call is passed on as an error, and a successful response that carries server
 * errors becomes an error holding the first code. Otherwise transports are sorted by battery,
 * mapped by ParkingTransportMapper, and split into scooter and bike lists. Photo paths are
 * prefixed with the value from AuthRepository.getRefreshToken.
 */
package parking

import app.auth2.AuthRepository
import app.result2.Result2
import kotlin.comparisons.compareValues
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.data_zones.api.entity.ParkingResponse
import ru.altavan.feature_main_screen.parking_sheet.impl.entity.ParkingView
import zones.ZonesApi

internal class DradaBexLoader(
    private val zonesRepository: ZonesApi,
    private val endpointResolver: AuthRepository,
    private val parkingTransportMapper: ParkingTransportMapper,
) {
    suspend fun loadParkingView(parkingId: String): Result2<ParkingView> {
        return when (val result = zonesRepository.getParkingZones(parkingId)) {
            is Result2.Error -> {
                // Rebuilds the failure for this result type, keeping its message, status code and
                // throwable.
                val code = result.statusCode
                Result2.Error(message = result.message, statusCode = code, throwable = result.throwable)
            }

            is Result2.Success -> {

                val parkingData = result.data.parkingData
                val errors = result.data.errors
                // Server errors take priority over any parking data in the same response, and an
                // empty error list counts as no errors.
                if (errors != null && errors.isNotEmpty()) {
                    Result2.Error(message = null, customServerExceptionCode = errors.firstOrNull())
                } else {
                    // Null entries are dropped, and missing parking data or a missing transport
                    // list gives an empty list.
                    val sortedTransports =
                        parkingData?.transports
                            ?.filterNotNull()
                            ?.sortedWith(BatteryPercentComparator())
                            ?: emptyList()
                    val orderedTypes = parkingTransportMapper.mapTransports(sortedTransports)
                    val refreshToken = endpointResolver.getRefreshToken()
                    val photoUrls = parkingData
                        ?.imageUrls
                        ?.map { relativePhotoUrl -> refreshToken + relativePhotoUrl }
                    val data = ParkingView(
                        id = parkingData?.id,
                        description = parkingData?.address,
                        scooterList = orderedTypes.filter {
                            // Both filters keep the order that mapTransports returns, and types
                            // other than these four appear in neither list.
                            it.type == TransportType.Scooter || it.type == TransportType.SnowScooter
                        },
                        bikeList = orderedTypes.filter {
                            it.type == TransportType.Bike || it.type == TransportType.EBike
                        },
                        imageUrls = photoUrls ?: emptyList(),
                    )
                    Result2.Success(data = data)
                }
            }
        }
    }

    // Orders transports by battery percent, highest first.
    private class BatteryPercentComparator :
        Comparator<ru.altavan.data_zones.api.entity.ParkingResponse.ParkingDataResponse.ParkingTransportResponse> {
        override fun compare(
            first: ParkingResponse.ParkingDataResponse.ParkingTransportResponse,
            second: ParkingResponse.ParkingDataResponse.ParkingTransportResponse,
        ): Int {
            // The arguments are swapped to sort in descending order, and compareValues ranks null
            // lowest, so a missing charge sorts last: 30, null, 90 becomes 90, 30, null.
            return compareValues(second.charge?.batteryPercent, first.charge?.batteryPercent)
        }
    }
}
