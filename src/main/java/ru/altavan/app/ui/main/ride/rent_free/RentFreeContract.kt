/*
 * Declares the view, presenter and router roles of the free-rent screen. The presenter starts from
 * a transport id, and the view shows a selectable list of zero-rent causes or an error
 * placeholder.
 */
package ru.altavan.app.ui.main.ride.rent_free

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

interface RentFreeContract {

    interface View {

        fun init(presenter: Presenter)

        fun showZeroRent(
            causes: List<RecyclerAdapterItem>
        )

        fun changeZeroRentCause(
            position: Int
        )

        fun showErrorPlaceHolder(
            show: Boolean,
            error: String?
        )

    }

    interface Presenter {

        fun init(transportId: String)

        fun onZeroRentNextClick()

    }

    interface Router {

        fun finish()

    }

}
