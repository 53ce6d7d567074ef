/*
 * A closed set of screen events, so a when over ScreenEvent can be exhaustive; data classes carry
 * the arguments a handler needs, and data objects carry none.
 */
package app.unfreezing2

import java.util.Date
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument

sealed class ScreenEvent{
    /**
     * Only isSolteTiaBought is nullable here, so it can be left unset.
     */
    data class OnStartRide(
        val vehicleId: String,
        val tariffId: String,
        val isFromQr: Boolean,
        val isFromMelviVan: Boolean,
        val isSolteTiaBought: Boolean?,
    ): ScreenEvent()

    data object OnShowMap: ScreenEvent()

    /**
     * Only bookingTime is required here; allowableBookingMinutes may be null.
     */
    data class OnBookVehicle(
        val bookingTime: Date,
        val allowableBookingMinutes: Int?,
        val isFromQr: Boolean,
    ): ScreenEvent()

    data object OnShowCardSelectSheet: ScreenEvent()

    data class OnOpenLorroDorSheet(
        val argument: LorroDorArgument,
    ): ScreenEvent()

    data object CloseScreen: ScreenEvent()
}
