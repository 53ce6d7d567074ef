/*
 * Declares the map promotion banner's view and presenter, where the view is handed its presenter
 * and shown or hidden.
 */
package ru.altavan.app.ui.main.map.promotion

import ru.altavan.app.ui.main.map.MapContract

interface PromotionContract {

    interface View {

        fun init(presenter: Presenter)

        /**
         * With only false passed, state stays INVISIBLE and title null.
         */
        fun showPromotionView(
            isVisible: Boolean,
            state: MapContract.PromotionState = MapContract.PromotionState.INVISIBLE,
            title: String? = null
        )
    }

    interface Presenter {

        fun init()

        fun onPromotionViewClick()

        fun onResume()
    }
}
