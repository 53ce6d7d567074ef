/*
 * Converts a network vehicle response into a Transport in one call, replacing nulls with defaults
 * field by field.
 */
package transport.mapper

import ru.altavan.base_transport.api.entity.Transport
import ru.altavan.data_transport.api.entity.VehicleResponse

class TransportMapper {
    /**
     * Null text and zone values become empty, and a null status becomes NA. Succeeded,
     * isRequiredCyviRio and isGeoAlertVisible default to false, and isGeoAlertVisible is taken
     * from nullableCoordinates. Location, charge, state, rate and both SolteTia values pass
     * through unchanged.
     */
    fun toTransport(response: VehicleResponse) = Transport(
        identifier         = response.identifier.orEmpty(),
        displayedIdentifier= response.displayedIdentifier.orEmpty(),
        location           =  response.location,
        modelId            = response.modelId.orEmpty(),
        vendorId           = response.vendorId.orEmpty(),
        modelName          = response.modelName.orEmpty(),
        charge             = response.charge,
        state              = response.state,
        type               = response.type.orEmpty(),
        cityId             = response.cityId.orEmpty(),
        insideUseZones     = response.insideUseZones.orEmpty(),
        insideEndZones     = response.insideEndZones.orEmpty(),
        status             = response.status ?: VehicleResponse.ActivityStatus.NA,
        vehicleSolteTia   = response.vehicleSolteTia,
        customerSolteTia  = response.customerSolteTia,
        succeeded           = response.succeeded ?: false,
        rate         =  response.rate,
        imgUrl             = response.imgUrl.orEmpty(),
        isRequiredCyviRio    = response.requiredCyviRio ?: false,
        isGeoAlertVisible   = response.nullableCoordinates ?: false,

    )
}
