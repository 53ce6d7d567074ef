/*
 * Sets out the two sides of the purchase landing screen: the view gets its presenter and shows
 * pricing fields with a list of items, and the presenter handles lifecycle, purchase and back
 * events.
 */
package ru.altavan.app.ui.main.plus.landing

import ru.altavan.app.data.api.model.plus.Period
import ru.altavan.app.ui.base.list.RecyclerAdapterItem

interface PlusLandingContract {
    
    interface View {

        fun init(presenter: Presenter)

        /**
         * Any text field or the period may be null; items holds the list rows.
         */
        fun setData(
            longDescription: String?,
            discount: String?,
            fullCost: String?,
            cost: String?,
            period: Period?,
            priceInfo: String?,
            shortDescription: String?,
            items: List<RecyclerAdapterItem>
        )

    }

    interface Presenter {

        fun init()

        fun onResume()

        fun onPurchaseClicked()

        fun onBackClicked()

    }

}
