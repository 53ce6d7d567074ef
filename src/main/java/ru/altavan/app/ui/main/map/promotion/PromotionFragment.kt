package ru.altavan.app.ui.main.map.promotion

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R

/**
 * The map's promotion plate (MapActivity's mapPromotionView): the daily pass or Plus offer that PromotionModule's
 * presenter picks on every resume; a tap opens that offer.
 */
class PromotionFragment : Fragment(R.layout.fragment_map_promotion), KoinComponent {

    private val presenter: PromotionContract.Presenter by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The module's view is this fragment's view, so it is loaded once the view exists.
        (requireActivity().application as App).mapPromotionComponent(this)
        presenter.init()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }
}
