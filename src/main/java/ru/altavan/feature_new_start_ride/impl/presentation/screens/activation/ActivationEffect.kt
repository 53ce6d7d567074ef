/*
 * Side effects the activation view model emits; handleEffect in ActivationScreen turns each one
 * into a navigation call or into closing the sheet.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.screens.activation

import ru.altavan.base_transport.api.entity.TransportType

sealed class ActivationEffect {
    data class ShowMap(val type: TransportType = TransportType.NA): ActivationEffect()
    data object CloseScreen : ActivationEffect()
    data object ShowQrScanner : ActivationEffect()
    /**
     * A null isFromQr is passed on as false when the start-ride argument is built.
     */
    data class ShowStartRide(
        val rateId: String,
        val transportId: String,
        val isFromQr: Boolean?
    ): ActivationEffect()
    data object ChangePaymentMethod: ActivationEffect()
    data object ShowHelp: ActivationEffect()
}
