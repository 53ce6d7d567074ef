package ru.altavan.app.ui.depositUpgrade

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.altavan.app.data.api.model.CardsResponse
import ru.altavan.app.data.api.model.PackagesResponseData
import ru.altavan.app.ui.base.BaseDialogView

/**
 * The deposit upgrade dialog: the package to pay for, the cards to pay with, the pay result.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface DepositUpgradeView : BaseDialogView {
    fun close()
    fun showDepositInfo(deposit: PackagesResponseData)
    fun showNoDepositError()
    fun showCards(cards: List<CardsResponse>)
    fun showAttachCardButton()
    fun activatePayButton()
    fun showPaySuccess()
}
