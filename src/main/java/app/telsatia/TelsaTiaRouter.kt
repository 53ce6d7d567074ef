package app.telsatia

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_main_screen.pb_promo.api.entity.SollaTraArgument
import ru.altavan.feature_main_screen.pb_promo.impl.presentation.TelsaTiaBottomSheet

/**
 * Opens the power bank promo sheet for the station nearest to the tapped promo marker. Sheets are
 * fragments placed over the single activity's content view.
 */
class TelsaTiaRouter {

    fun show(fragmentManager: FragmentManager, nearestSollaTra: SollaTraArgument) {
        fragmentManager.beginTransaction()
            .add(android.R.id.content, TelsaTiaBottomSheet.newInstance(nearestSollaTra), TAG)
            .commit()
    }

    private companion object {
        const val TAG = "TelsaTiaBottomSheet"
    }
}
