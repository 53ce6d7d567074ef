/*
 * Carries the data for ending a rent: the end type, the finish allowance entity, charge amounts,
 * the fine and distance, and the transport's identifier and type.
 */
package app.ride

import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.data_ordering.api.entity.ChargeResponse
import ru.altavan.data_ordering.api.entity.RentFinishAllowEntity
import ru.altavan.feature_rent_end.api.RentEndType

data class RentEndData(
    val isTripFree: Boolean,
    val chargeResponse: ChargeResponse?,
    val charge: Int,
    val limitCharge: Int,
    val fine: String,
    val rentEndType: RentEndType,
    val rentFinishAllowEntity: RentFinishAllowEntity,
    val transportIdentifier: String,
    val transportType: TransportType,
    val distance: String,
)
