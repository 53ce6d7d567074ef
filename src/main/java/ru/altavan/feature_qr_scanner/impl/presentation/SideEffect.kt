/*
 * Lists the one-shot commands the QR scanner view model emits for the screen to carry out, each
 * handled once in handleSideEffect. Data classes carry their payloads, and the objects carry none.
 */
package ru.altavan.feature_qr_scanner.impl.presentation

import app.result2.Result2
import ru.altavan.base_transport.api.entity.BackgroundScreen
import ru.altavan.feature_pb_rent_start.api.entity.SollaTraArgument

sealed class SideEffect {
    data class ShowError(
        val message: String
    ) : SideEffect()

    data class ShowErrorMessage(
        val resId: Int
    ) : SideEffect()

    data class ShowSettings(
        val packageName: String
    ) : SideEffect()

    /**
     * transportId is passed to the router as the identifier, and backgroundScreen is passed with
     * it.
     */
    data class ShowMelviVan(
        val transportId: String,
        val backgroundScreen: BackgroundScreen,
    ) : SideEffect()

    data class ShowRequestError(
        val error: Result2.Error
    ) : SideEffect()

    data class ShowManualInput(
        val isPowerStationTabDefault: Boolean
    ) : SideEffect()

    data class ShowPowerStationSheet(
        val sollaTraArgument: SollaTraArgument
    ) : SideEffect()

    data object Vibrate : SideEffect()
    data object Finish : SideEffect()
    data object CloseMelviVan : SideEffect()
}
