package rentend

import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_rent_end.api.RentEndType

/**
 * Fields are private and read only through the getters below; data class copy() can still replace
 * them.
 */
data class RentEndState(
    private val isTakePhotoLoading: Boolean = false,
    private val rentEndType: RentEndType,
    private val transportType: TransportType
) {

    fun getRentEndType() = rentEndType

    fun getTransportType() = transportType

    fun isTakePhotoLoading() = isTakePhotoLoading
}
