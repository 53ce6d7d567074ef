/*
 * Defines the contract for a subscription status screen. The presenter receives lifecycle and
 * button events. The view gets status, period, date, cost and support flags through setData, and
 * the default card through showBindingCard.
 */
package ru.altavan.app.ui.main.plus.status

import ru.altavan.app.data.api.model.CardsResponse
import ru.altavan.app.data.api.model.plus.Period
import ru.altavan.app.data.api.model.plus.Status
import ru.altavan.app.ui.main.map.data.SupportSubscriptions

interface PlusStatusContract {

    interface View {

        fun init(presenter: Presenter)

        fun setData(
            status: Status?,
            period: Period?,
            date: String,
            cost: String?,
            flags: SupportSubscriptions
        )

        fun showBindingCard(
            defaultCard: CardsResponse?,
            cardNumber: String?
        )
    }

    interface Presenter {

        fun init()

        fun onResume()

        fun onSubscriptionCancelClicked()
        fun onSubscriptionRenewClicked()
        fun onCardClicked()
        fun onCloseClicked()
    }
}
