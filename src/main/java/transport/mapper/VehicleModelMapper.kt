/*
 * Converts a vehicle model response into a TransportModel, mapping its type enum and choosing a
 * display name that falls back to the raw name.
 */
package transport.mapper

import ru.altavan.base_transport.api.entity.TransportModel
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.data_transport.api.entity.VehicleModel

class VehicleModelMapper {
    private fun toTransportType(type: VehicleModel.Type?): TransportType =
        when (type) {
            VehicleModel.Type.Bike -> TransportType.Bike
            VehicleModel.Type.EBike -> TransportType.EBike
            VehicleModel.Type.Scooter -> TransportType.Scooter
            VehicleModel.Type.SnowScooter -> TransportType.SnowScooter
            // A missing type and an explicit NA both map to NA.
            VehicleModel.Type.NA,
            null -> TransportType.NA
        }

    /**
     * DisplayName uses getDisplayName when its result is non-empty. An empty or null result falls
     * back to name, which is itself empty when null.
     */
    fun toTransportModel(response: VehicleModel) = TransportModel(
        id             = response.id,
        name        = response.name.orEmpty(),
        transportType   = toTransportType(response.type),
        imgUrl    = response.clientImgUrl.orEmpty(),
        jetImgUrl = response.jetClientImgUrl.orEmpty(),
        displayName = response.displayName?.getDisplayName()?.takeIf { it.isNotEmpty() } ?: response.name.orEmpty(),

    )
}
