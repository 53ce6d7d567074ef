/*
 * Declares two operations that each open a dialog through a FragmentManager supplied by the
 * caller, leaving the display details to the implementation.
 */
package ui.bookingdialog

import androidx.fragment.app.FragmentManager
import ru.altavan.base_transport.api.entity.TransportType

interface BookingDialogNavigator {

    fun showVehicleDialog(
        fragmentManager: FragmentManager,
        transportType: TransportType,
        vehicleNumber: String,
    )
    /**
     * Both time arguments are nullable, and the contract leaves the null case to each
     * implementation.
     */
    fun showBookingTimeDialog(
        fragmentManager: FragmentManager,
        allowableBookingTimeMinutes: Int?,
        bookingsTime: Long?,
    )
}
