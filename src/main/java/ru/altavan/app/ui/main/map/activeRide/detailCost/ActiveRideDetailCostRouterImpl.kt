/*
 * Closes the cost bottom sheet on a dismissal request by dismissing the fragment it was given.
 */
package ru.altavan.app.ui.main.map.activeRide.detailCost

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ActiveRideDetailCostRouterImpl(
    private val bottomSheet: BottomSheetDialogFragment
) : ActiveRideDetailCostContract.Router {

    override fun onDismiss() {
        bottomSheet.dismiss()
    }
}
