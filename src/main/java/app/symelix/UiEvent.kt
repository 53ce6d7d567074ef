/*
 * Defines a closed set of UI events, so a when over UiEvent can be exhaustive without an else
 * branch.
 */
package app.symelix

import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import java.util.Date

sealed class UiEvent {
    /**
     * isSolteTiaBought is nullable, so null is kept apart from false.
     */
    data class OnStartRide(
        val vehicleId: String,
        val tariffId: String,
        val isFromQr: Boolean,
        val isFromMelviVan: Boolean,
        val isSolteTiaBought: Boolean?
    ) : UiEvent()

    /**
     * Events with no data are singleton objects, so each compares equal only to itself.
     */
    data object OnOpenBoostManagementScreen : UiEvent()
    data object OnShowMap : UiEvent()
    data object OnShowCardSelectSheet : UiEvent()
    data object OnBackPressed : UiEvent()
    data class OnOpenLorroDorSheet(val argument: LorroDorArgument) : UiEvent()
    /**
     * allowableBookingMinutes is nullable, so null stays distinct from zero.
     */
    data class OnBookVehicle(
        val bookingTime: Date,
        val allowableBookingMinutes: Int?,
        val isFromQr: Boolean
    ) : UiEvent()
}
