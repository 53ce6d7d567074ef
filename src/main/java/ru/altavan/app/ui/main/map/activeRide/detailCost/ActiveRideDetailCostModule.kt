/*
 * Builds the Koin definitions for one cost sheet fragment: the view wraps the fragment's
 * activeRideDetailCost layout, the router dismisses the fragment, and the presenter receives both
 * along with the fragment's lifecycle scope.
 */
package ru.altavan.app.ui.main.map.activeRide.detailCost

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.dsl.module
import ru.altavan.app.R

class ActiveRideDetailCostModule(fragment: Fragment) {
    val module = module {
        // Needs the fragment's view to exist and contain that id when first resolved; otherwise
        // the !! throws.
        single<ActiveRideDetailCostContract.View> {
            ActiveRideDetailCostView(
                fragment.view?.findViewById<View>(R.id.activeRideDetailCost)!!
            )
        }

        single<ActiveRideDetailCostContract.Router> {
            // The cast throws unless the fragment is a BottomSheetDialogFragment.
            ActiveRideDetailCostRouterImpl(fragment as BottomSheetDialogFragment)
        }

        single<ActiveRideDetailCostContract.Presenter> {
            ActiveRideDetailCostPresenter(
                get(),
                get(),
                fragment.lifecycleScope
            )
        }
    }
}
