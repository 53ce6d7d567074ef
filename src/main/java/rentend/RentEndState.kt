/*
 * Immutable UI state pairing a photo-loading flag with rent end and transport types.
 */
package rentend

import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_rent_end.api.RentEndType

data class RentEndState(
    val isTakePhotoLoading: Boolean = false,
    val rentEndType: RentEndType,
    val transportType: TransportType
) {
}
