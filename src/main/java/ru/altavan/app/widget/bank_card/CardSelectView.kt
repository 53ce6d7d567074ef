/*
 * Declares the screen commands the card selection presenter drives: card lists, loader, errors,
 * opening card binding and removing a card.
 */
package ru.altavan.app.widget.bank_card

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.altavan.app.ui.base.list.RecyclerAdapterItem

interface CardSelectView : MvpView {
    fun finish()
    /**
     * Under Moxy, showLoading is skipped when no view is attached, while hideLoading still reaches
     * a view that attaches later.
     */
    @StateStrategyType(value = SkipStrategy::class)
    fun showLoading()
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun hideLoading()

    fun showError(error: Throwable)
    fun showBindingCards(cards: List<RecyclerAdapterItem>)
    fun setHideableBottomSheet(hideable: Boolean)
    fun openCardBindingActivity()
    fun removeCard(id: String, cardNumber: String)
    fun deleteCardSuccess(cards: List<RecyclerAdapterItem>)
}
