/*
 * Lists the calls that reach the activation screen: starting and finishing a rent, booking and
 * activation timers, card lists, zero-rent causes, the rent report and leaving the screen. Each
 * method carries a Moxy state strategy that decides what happens to a call made while no view is
 * attached. ActivationView$$State implements this interface and applies those strategies.
 */
package ru.altavan.app.ui.main.activation

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.Order
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.ui.base.BaseView
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.activation.cards.CardModel
import ru.altavan.app.ui.main.activation.data.ActivationEntity

interface ActivationView : BaseView {

    /**
     * Every method uses OneExecutionStateStrategy unless marked otherwise. A call made with no
     * view attached is queued and delivered once, in call order, to the next view that attaches.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setStartRentUI(entity: ActivationEntity)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setFinishRentUI(entity: ActivationEntity)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun notifyActivationInfoList(items: List<RecyclerAdapterItem>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun changeInsurance(insurance: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finish()

    /**
     * A back-press made while no view is attached is delivered once to the next view, then dropped.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onBackPressed()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishActivation()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBooked(type: VehicleModel.Type)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBusy(type: VehicleModel.Type)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showActivationFail()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCancelActivationButton(visible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setCommonActivationTime(seconds: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBicycleRentFinishHelp(activityData: ActivityData)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEndCards(state: ActivationEntity.ActivationState, cards: List<RecyclerAdapterItem>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCards(cards: List<CardModel>)

    /**
     * Each call is queued on its own, so ticks sent while detached all replay. Values 30, 29 and
     * 28 arrive in that order, and 28 is the last one applied.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateBookingTimer(seconds: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAnimatedChangeActivationScreen()

    /**
     * Both times travel in one command, so a view always receives them as a pair.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setAnimationTimes(spinnerTimeMs: Long, cardDelayMs: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRentReport(order: Order)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showZeroRent(causes: List<RecyclerAdapterItem>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun changeZeroRentCause(position: Int)

    /**
     * Re-declared here only to attach SkipStrategy, so a placeholder call made with no view
     * attached is dropped rather than queued. The body just forwards to BaseView's default
     * implementation.
     */
    @StateStrategyType(SkipStrategy::class)
    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        super.showErrorPlaceHolder(show, error)
    }
}
