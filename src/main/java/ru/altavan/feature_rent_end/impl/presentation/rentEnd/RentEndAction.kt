package ru.altavan.feature_rent_end.impl.presentation.rentEnd

import ru.altavan.base_transport.api.entity.TransportType

sealed class RentEndAction {
    /**
     * Fields match the first five of CyroVoArgument, which adds the problem groups.
     */
    data class ShowTakePhoto(
        val isTripFree: Boolean,
        val orderId: String,
        val transportType: TransportType,
        val transportNumber: String?,
        val distance: String
    ) :
        RentEndAction()

    internal data object GoBack : RentEndAction()
    internal data class ShowError(val message: String?) : RentEndAction()
}
