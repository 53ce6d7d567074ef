/*
 * MVP contract for choosing a card to pay with: the view gets its presenter in init and is fed
 * prices, period and the bound card, while the presenter handles resume and the screen's clicks.
 */
package ru.altavan.app.ui.main.plus.card_select

import ru.altavan.app.data.api.model.CardsResponse
import ru.altavan.app.data.api.model.plus.Period

interface PlusCardSelectContract {
    interface View {
        fun init(presenter: Presenter)

        fun setData(
            fullCost: String?,
            cost: String?,
            period: Period?
        )

        fun showBindingCard(defaultCard: CardsResponse?, cardNumber: String?)
    }

    interface Presenter {
        fun init()
        fun onResume()
        fun onBackClicked()
        fun onCardsClicked()
        fun onBuyClicked()
    }
}
