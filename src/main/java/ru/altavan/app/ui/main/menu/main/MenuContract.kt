/*
 * Defines the MVP contract for the main menu. The View renders data and receives its Presenter,
 * the Router opens destination screens and sheets, and the Presenter takes lifecycle and click
 * events. MenuBottomSheet drives the Presenter: it calls init on view creation, updateMenuScreen
 * on every resume, and onSubCanceled after a confirmed cancellation.
 */
package ru.altavan.app.ui.main.menu.main

import java.util.Date

import ru.altavan.app.data.api.model.plus.Period
import ru.altavan.app.data.api.model.plus.Status
import ru.altavan.app.ui.main.menu.BindingCardModel

interface MenuContract {

    interface View {

        fun init(presenter: Presenter)

        fun renderMenuScreen(menu: MenuViewModel)

        /**
         * The balance arrives split into a whole Int part and a fractional part that is already a
         * String.
         */
        fun showWallet(bonusesValue: Int, bonusesFractional: String)

        fun showLastOrder(lastOrderPrice: String, date: Date)

        /**
         * Accepts null, so implementations must render the case with no card.
         */
        fun setCardsInfo(bindingCard: BindingCardModel?)

        fun showInfoToast(msg: String)

        /**
         * Only show is non-null. Each of the other arguments can be missing independently.
         */
        fun showPlus(
            show: Boolean,
            status: Status?,
            promoDescription: String?,
            period: Period?,
            activeTillDate: String?
        )
    }

    interface Router {

        fun openProfileScreen()

        fun openWalletScreen()

        fun openOrderHistoryScreen()

        fun openLegalLinks()

        fun openCardBottomSheet()

        fun openPlusScreen()

        fun openCardBindingScreen()

        fun openPromoCodeScreen()

        fun openHelpScreen()
    }

    interface Presenter {

        fun init()

        /**
         * Runs on every resume of MenuBottomSheet, not only once.
         */
        fun updateMenuScreen()

        /**
         * Invoked only for an OK result with the request code 123 whose sub_canceled extra is
         * true.
         */
        fun onSubCanceled()

        fun updateBindingCard()

        fun onCardClick()

        fun onProfileClicked()

        fun onWalletClicked()

        fun onPromoCodeClicked()

        fun onOrderHistoryClicked()

        fun onLegalClicked()

        fun onPlusClicked()

        fun onCardBindingClicked()

        fun onHelpClicked()
    }
}
