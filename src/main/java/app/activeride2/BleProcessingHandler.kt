/*
 * Selects the activity for a BLE event's bike identifier, passing an empty string when the
 * identifier is null.
 */
package app.activeride2

import ru.altavan.base_websocket.api.entity.BleProcessing

internal class BleProcessingHandler(
    private val viewModel: MapBookingViewModel,
) {
    suspend fun handle(processing: BleProcessing) =
        viewModel.selectActivity(processing.bikeIdentifier ?: "")
}
