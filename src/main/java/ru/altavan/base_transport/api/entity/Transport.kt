/*
 * Holds one vehicle's data, reusing the coordinate, state, status, rate and look-alike types
 * nested in VehicleResponse and ChargeResponse, with a companion constant listing the characters
 * an identifier may contain.
 */
package ru.altavan.base_transport.api.entity

import ru.altavan.data_transport.api.entity.ChargeResponse
import ru.altavan.data_transport.api.entity.VehicleResponse

/**
 * Only the two zone lists are var, so they can be reassigned on an existing instance; status is
 * required while location, charge and state may be null.
 */
data class Transport(
    val identifier: String,
    val displayedIdentifier: String,
    val location: VehicleResponse.Coordinates?,
    val modelId: String,
    val vendorId: String,
    val modelName: String,
    val charge: ChargeResponse?,
    val state: VehicleResponse.State?,
    val type: String,
    val cityId: String,
    var insideUseZones: List<String>,
    var insideEndZones: List<String>,
    val status: VehicleResponse.ActivityStatus,
    val vehicleSolteTia: VehicleResponse.VehicleSolteTia?,
    val customerSolteTia: VehicleResponse.CustomerSolteTia?,
    val succeeded: Boolean,
    val rate: VehicleResponse.Rate?,
    val imgUrl: String,
    val isRequiredCyviRio: Boolean,
    val isGeoAlertVisible: Boolean,
) {
    companion object {
        // Digits, Latin letters and their Cyrillic look-alikes accepted in an identifier
        const val ALLOWED_IDENTIFIER_LETTERS =
            "0123456789ABEHKMOPCTYX\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425J"
    }
}
