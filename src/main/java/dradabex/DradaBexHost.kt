/*
 * Shows a parking bottom sheet as a fragment in a container the caller picks, and removes it
 * again. It finds the sheet by one fixed tag. Both showing and dismissing first remove whatever
 * fragment that tag finds, so a new sheet replaces an old one.
 */
package dradabex

import androidx.fragment.app.FragmentManager
import parking.sheet.DradaBexNavigator
import ru.altavan.feature_main_screen.parking_sheet.impl.view.ParkingBottomSheet

class DradaBexHost : DradaBexNavigator {

    override fun showDradaBex(
        fragmentManager: FragmentManager,
        containerId: Int,
        parkingId: String,
        lat: Double,
        lng: Double,
        isEmpty: Boolean
    ) {
        // Clears the earlier sheet first, so the new one is not added beside a sheet already under
        // the same tag; the remove transaction is committed before the add transaction.
        removeDradaBex(fragmentManager)

        val sheet = ParkingBottomSheet.newInstance(
            parkingId,
            lat,
            lng,
            isEmpty
        )

        fragmentManager.beginTransaction()
            .add(containerId, sheet, TAG)
            .commit()
    }

    override fun dismissSheet(fragmentManager: FragmentManager) {
        removeDradaBex(fragmentManager)
    }

    private fun removeDradaBex(fragmentManager: FragmentManager) {
        val existing = fragmentManager.findFragmentByTag(TAG)
        if (existing != null) {
            fragmentManager.beginTransaction().remove(existing).commit()
        }
    }

    private companion object {
        const val TAG = "parking_sheet_tag"
    }
}
