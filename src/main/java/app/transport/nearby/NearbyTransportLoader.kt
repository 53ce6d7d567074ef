/*
 * Fetches the transports inside a visible map polygon from the repository and returns them as UI
 * items. A failed call or a response with a non-empty errors list becomes Result2.Error; otherwise
 * the entries are sorted by battery charge and then mapped.
 */
package app.transport.nearby

import app.result2.Result2
import app.transport2.TransportRepository
import ru.altavan.data_transport.api.entity.PolygonTransportResponse
import ru.altavan.feature_main_screen.nearby_sheet.api.entity.VisiblePolygon
import ru.altavan.feature_main_screen.nearby_sheet.impl.entity.Transport

class NearbyTransportLoader(
    private val transportInteractor: TransportRepository,
    private val nearbyTransportMapper: NearbyTransportMapper
) {
    suspend fun loadTransports(visiblePolygon: VisiblePolygon): Result2<List<Transport>> {
        return when (val response = transportInteractor.loadPolygonTransports(
            polygonPoints = visiblePolygon.polygonPoints
        )) {
            is Result2.Error -> Result2.Error(
                message = response.message,
                throwable = response.throwable
            )

            is Result2.Success -> {
                // Errors take priority over any entries returned alongside them, and only the
                // first error message is kept.
                if (response.data.errors.isNotEmpty()) {
                    Result2.Error(
                        message = response.data.errors.firstOrNull()
                    )
                } else {
                    val transports = response.data.entries.sortedWith(
                        BatteryPercentComparator()
                    )
                    Result2.Success(
                        data = nearbyTransportMapper.mapToTransports(transports)
                    )
                }
            }
        }
    }

    // Orders transports by battery charge, highest first.
    class BatteryPercentComparator : Comparator<PolygonTransportResponse> {
        override fun compare(
            o1: PolygonTransportResponse,
            o2: PolygonTransportResponse
        ): Int {
            // The arguments are swapped to sort descending; compareValues ranks null below any
            // number, so transports without charge data end up last.
            return compareValues(o2.charge?.batteryPercent, o1.charge?.batteryPercent)
        }
    }
}
