package app.telsatia

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_main_screen.pb_promo.api.entity.SollaTraArgument
import ru.altavan.feature_main_screen.pb_promo.impl.presentation.TelsaTiaBottomSheet

/**
 * Opens the power bank promo sheet for the station nearest to the tapped promo marker.
 */
class TelsaTiaRouter {

    fun show(fragmentManager: FragmentManager, nearestSollaTra: SollaTraArgument) {
        TelsaTiaBottomSheet.newInstance(nearestSollaTra).show(fragmentManager, TAG)
    }

    private companion object {
        const val TAG = "TelsaTiaBottomSheet"
    }
}
