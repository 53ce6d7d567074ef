/*
 * Declares the view, router and presenter roles of the balance screen. The presenter takes user
 * actions and lifecycle calls, updates the view with bonus packets, balance, cost, loading and
 * error states, and asks the router for navigation, card binding and solvency dialogs.
 */
package ru.altavan.app.ui.main.wallet

import ru.altavan.app.data.api.model.CardsResponse
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.ui.main.wallet.list.BonusModel

interface BalanceContract {

    interface View {
        fun init(presenter: Presenter)
        fun showBonusPackets(bonusesPackets: List<BonusModel>)
        fun showBonusBalance(balance: String)
        /**
         * The error text may be null.
         */
        fun showErrorPlaceHolder(error: String?)
        fun showLoading()
        /**
         * There are two ways to end loading: one marks success and one is plain.
         */
        fun hideLoadingSuccess()
        fun hideLoading()
        /**
         * Receives both the previous and the newly selected position.
         */
        fun onClickBonus(lastSelectedBonusPosition: Int, newSelectedBonusPosition: Int)
        fun showBuyBonusButtonCost(bonus: BonusModel)
        fun showSuccessBonusBuy(bonuses: String)
        fun showBonusBuyDisabledState()
        fun showBindingCards(cardsResponse: List<CardsResponse>)
    }

    interface Router {
        fun onBackPressed()
        fun finish()
        fun startCardBinding()
        fun showCardSelect()
        /**
         * The dialog's content is chosen by the repository's solvency status.
         */
        fun showAttentionDialog(status: PaymentRepository.SolvencyStatus)
    }

    interface Presenter {
        fun init()
        fun onResume()
        fun onBonusPackageClick()
        fun onBuy()
        fun showCardSelect()
        fun startCardBinding()
        fun onBackPressed()
    }
}
