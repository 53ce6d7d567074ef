/*
 * Connects the promotion banner widget under a root view to its presenter: init stores the
 * presenter and forwards banner clicks to it, and showPromotionView switches the banner's mode
 * from a promotion state, then applies the visibility flag.
 */
package ru.altavan.app.ui.main.map.promotion

import android.view.View
import ru.altavan.app.R
import ru.altavan.app.ui.main.map.MapContract
import ru.altavan.app.utils.visible

class PromotionView(private val viewRoot: View) : PromotionContract.View {

    /**
     * Assigned in init before the click listener is attached, so a click always reaches a set
     * presenter.
     */
    private lateinit var presenter: PromotionContract.Presenter

    override fun init(presenter: PromotionContract.Presenter) {
        this.presenter = presenter
        initListeners()
    }

    private fun initListeners() {
        viewRoot.findViewById<ru.altavan.app.widget.PromotionView>(R.id.promotionView).setOnClickListener {
            presenter.onPromotionViewClick()
        }
    }

    override fun showPromotionView(isVisible: Boolean, state: MapContract.PromotionState, title: String?) {
        // States not listed here fall through to the empty branch and keep the widget's current
        // mode.
        when (state) {
            MapContract.PromotionState.DAILY_PASS_ACTIVE -> {
                viewRoot.findViewById<ru.altavan.app.widget.PromotionView>(R.id.promotionView).setSolteTiaActiveState()
            }
            MapContract.PromotionState.DAILY_PASS_NOT_ACTIVE -> {
                viewRoot.findViewById<ru.altavan.app.widget.PromotionView>(R.id.promotionView).setSolteTiaPromoState(title)
            }
            MapContract.PromotionState.PLUS_NOT_ACTIVE -> {
                viewRoot.findViewById<ru.altavan.app.widget.PromotionView>(R.id.promotionView).setSubscriptionPromoState(title)
            }
            MapContract.PromotionState.INVISIBLE -> {
                viewRoot.findViewById<ru.altavan.app.widget.PromotionView>(R.id.promotionView).setInvisibleState()
            }
            else -> {
            }
        }
        // Visibility is applied after the mode switch for every state, including unlisted ones.
        viewRoot.findViewById<ru.altavan.app.widget.PromotionView>(R.id.promotionView).visible(isVisible)
    }
}
