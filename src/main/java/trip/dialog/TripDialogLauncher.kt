/*
 * Contract for showing a trip dialog from order and transport details; only transportNumber may be
 * null.
 */
package trip.dialog

import androidx.fragment.app.FragmentManager
import ru.altavan.base_transport.api.entity.TransportType

interface TripDialogLauncher {

    fun showTripDialog(
        fragmentManager: FragmentManager,
        isTripFree: Boolean,
        orderId: String,
        transportType: TransportType,
        transportNumber: String?,
        distance: String
    )
}
