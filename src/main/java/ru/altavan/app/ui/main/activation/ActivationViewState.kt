/*
 * Implements ActivationView as a Moxy view state that sits between the presenter and the attached
 * screens. Each interface method wraps its arguments in an inner ViewCommand and hands it to
 * viewCommands.beforeApply. It then forwards the call to every attached view and calls afterApply.
 * The strategy decides what happens to the command: SkipStrategy commands (loading, button
 * blocking and the error methods) are never kept, while OneExecutionStateStrategy commands stay
 * queued until they are applied to a view once and are then removed. When a view attaches, the
 * base class replays whatever is still queued by calling each command's apply.
 */
package ru.altavan.app.ui.main.activation

import android.view.View
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.Order
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.activation.cards.CardModel
import ru.altavan.app.ui.main.activation.data.ActivationEntity

/**
 * Implements the same interface as the screen, so callers can use it as if it were the view.
 * MvpViewState supplies the views set and the viewCommands queue that every method below uses.
 */
class `ActivationView$$State` : MvpViewState<ActivationView>(),
    ActivationView {
    /**
     * Shows the pattern every method follows. Under SkipStrategy, beforeApply keeps nothing, so
     * with no view attached the early return drops the call entirely.
     */
    override fun hideLoading() {
        val command = HideLoadingCommand()
        viewCommands.beforeApply(command)
        // Returning before afterApply is what leaves a queued command in viewCommands. With
        // OneExecutionStateStrategy it then waits for the next view to attach.
        if (hasNotView()) return
        // Each attached view receives the call directly with the original arguments. The command
        // object itself is not applied here.
        for (activationView in views) {
            activationView.hideLoading()
        }
        // Runs once, after all views have received the call. For OneExecutionStateStrategy this
        // removes the command, so views that attach later do not see it again.
        viewCommands.afterApply(command)
    }

    /**
     * Command form of the call, used when the base class applies stored commands to a view. Its
     * tag string is the method name.
     */
    inner class HideLoadingCommand : ViewCommand<ActivationView>(
        "hideLoading",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ActivationView) {
            view.hideLoading()
        }
    }

    override fun showLoading(delay: Long) {
        val command = ShowLoadingCommand(delay)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.showLoading(delay)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowLoadingCommand(@JvmField val delay: Long) : ViewCommand<ActivationView>(
        "showLoading",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ActivationView) {
            view.showLoading(delay)
        }
    }

    /**
     * The parameter named view is an Android View to block or unblock. It is not one of the
     * ActivationView instances in views.
     */
    override fun disableButton(view: View, block: Boolean) {
        val command =
            DisableButtonCommand(
                view,
                block
            )
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.disableButton(view, block)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The Android View is stored as buttonView so it does not clash with apply's view parameter,
     * which is the ActivationView receiving the command.
     */
    inner class DisableButtonCommand(
        @JvmField val buttonView: View,
        @JvmField val block: Boolean
    ) : ViewCommand<ActivationView>(
        "disableButton",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ActivationView) {
            view.disableButton(buttonView, block)
        }
    }

    /**
     * Error calls like this one use SkipStrategy: if no view is attached, the error is not shown
     * later.
     */
    override fun showBadGatewayError() {
        val command = ShowBadGatewayErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.showBadGatewayError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowBadGatewayErrorCommand :
        ViewCommand<ActivationView>(
            "showBadGatewayError",
            SkipStrategy::class.java
        ) {
        override fun apply(view: ActivationView) {
            view.showBadGatewayError()
        }
    }

    override fun showInternalServerError() {
        val command = ShowInternalServerErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.showInternalServerError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowInternalServerErrorCommand :
        ViewCommand<ActivationView>(
            "showInternalServerError",
            SkipStrategy::class.java
        ) {
        override fun apply(view: ActivationView) {
            view.showInternalServerError()
        }
    }

    override fun showNotFoundError() {
        val command = ShowNotFoundErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.showNotFoundError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowNotFoundErrorCommand :
        ViewCommand<ActivationView>(
            "showNotFoundError",
            SkipStrategy::class.java
        ) {
        override fun apply(view: ActivationView) {
            view.showNotFoundError()
        }
    }

    override fun showAuthorizationError() {
        val command = ShowAuthorizationErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.showAuthorizationError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowAuthorizationErrorCommand :
        ViewCommand<ActivationView>(
            "showAuthorizationError",
            SkipStrategy::class.java
        ) {
        override fun apply(view: ActivationView) {
            view.showAuthorizationError()
        }
    }

    /**
     * Matches the SkipStrategy annotation on ActivationView's showErrorPlaceHolder override, so a
     * placeholder change made while detached is lost rather than replayed.
     */
    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        val command =
            ShowErrorPlaceHolderCommand(
                show,
                error
            )
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.showErrorPlaceHolder(show, error)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Keeps show and error together, so the flag and its text always reach the view as a pair.
     */
    inner class ShowErrorPlaceHolderCommand(
        @JvmField val show: Boolean,
        @JvmField val error: String
    ) : ViewCommand<ActivationView>(
        "showErrorPlaceHolder",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ActivationView) {
            view.showErrorPlaceHolder(show, error)
        }
    }

    override fun showError(message: String) {
        val command =
            ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.showError(message)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(@JvmField val message: String) : ViewCommand<ActivationView>(
        "showError",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ActivationView) {
            view.showError(message)
        }
    }

    override fun showUnknownError() {
        val command = ShowUnknownErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.showUnknownError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowUnknownErrorCommand :
        ViewCommand<ActivationView>(
            "showUnknownError",
            SkipStrategy::class.java
        ) {
        override fun apply(view: ActivationView) {
            view.showUnknownError()
        }
    }

    /**
     * Network errors follow the same rule: only views attached at the time of the call see them.
     */
    override fun showNetworkError() {
        val command =
            ShowNetworkErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.showNetworkError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowNetworkErrorCommand : ViewCommand<ActivationView>(
        "showNetworkError",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ActivationView) {
            view.showNetworkError()
        }
    }

    /**
     * From here on, commands use OneExecutionStateStrategy. A call made with
     * no view attached waits in the queue and reaches the next view to attach, in call order. It
     * is then removed.
     */
    override fun changeZeroRentCause(position: Int) {
        // position is passed through as given. No range check is made here.
        val command =
            ChangeZeroRentCauseCommand(position)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.changeZeroRentCause(position)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Holds the position for replay. If changeZeroRentCause is called twice while detached, both
     * commands queue and the view receives both positions in order, ending on the second.
     */
    inner class ChangeZeroRentCauseCommand(@JvmField val position: Int) :
        ViewCommand<ActivationView>(
            "changeZeroRentCause",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ActivationView) {
            view.changeZeroRentCause(position)
        }
    }

    /**
     * With no view attached, the causes list waits in the queue. A changeZeroRentCause queued
     * after it replays after it, so the view gets the list before the selected position.
     */
    override fun showZeroRent(causes: List<RecyclerAdapterItem>) {
        val command =
            ShowZeroRentCommand(causes)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.showZeroRent(causes)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Stores the causes reference as passed. No copy is made here, so a replay hands over that
     * same list object.
     */
    inner class ShowZeroRentCommand(@JvmField val causes: List<RecyclerAdapterItem>) :
        ViewCommand<ActivationView>(
            "showZeroRent",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ActivationView) {
            view.showZeroRent(causes)
        }
    }

    /**
     * A rent report requested while no view is attached is delivered once when a view attaches,
     * then removed from the queue.
     */
    override fun showRentReport(order: Order) {
        val command =
            ShowRentReportCommand(order)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.showRentReport(order)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowRentReportCommand(@JvmField val order: Order) :
        ViewCommand<ActivationView>(
            "showRentReport",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ActivationView) {
            view.showRentReport(order)
        }
    }

    /**
     * Both durations are queued as one command, so a reattached view receives them together, in
     * the same place relative to other queued calls.
     */
    override fun setAnimationTimes(spinnerTimeMs: Long, cardDelayMs: Long) {
        val command =
            SetAnimationTimesCommand(spinnerTimeMs, cardDelayMs)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.setAnimationTimes(spinnerTimeMs, cardDelayMs)
        }
        viewCommands.afterApply(command)
    }

    inner class SetAnimationTimesCommand(@JvmField val spinnerTimeMs: Long, @JvmField val cardDelayMs: Long) :
        ViewCommand<ActivationView>(
            "setAnimationTimes",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ActivationView) {
            view.setAnimationTimes(spinnerTimeMs, cardDelayMs)
        }
    }

    /**
     * Takes no arguments but is still queued while detached, so a view that attaches later
     * receives it. After one delivery it is gone.
     */
    override fun showAnimatedChangeActivationScreen() {
        val command =
            ShowAnimatedChangeActivationScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.showAnimatedChangeActivationScreen()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowAnimatedChangeActivationScreenCommand : ViewCommand<ActivationView>(
        "showAnimatedChangeActivationScreen",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ActivationView) {
            view.showAnimatedChangeActivationScreen()
        }
    }

    /**
     * Each tick makes its own command. With no view attached, ticks 30, 29 and 28 queue as three
     * commands. On attach the view gets updateBookingTimer(30), then 29, then 28, so it ends on
     * the latest value.
     */
    override fun updateBookingTimer(seconds: Int) {
        val command = UpdateBookingTimerCommand(seconds)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.updateBookingTimer(seconds)
        }
        viewCommands.afterApply(command)
    }

    inner class UpdateBookingTimerCommand(@JvmField val seconds: Int) :
        ViewCommand<ActivationView>(
            "updateBookingTimer",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ActivationView) {
            view.updateBookingTimer(seconds)
        }
    }

    /**
     * Cards are delivered once. A view attaching after delivery does not get them again, because
     * afterApply has removed the command.
     */
    override fun showCards(cards: List<CardModel>) {
        val command = ShowCardsCommand(cards)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.showCards(cards)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowCardsCommand(@JvmField val cards: List<CardModel>) :
        ViewCommand<ActivationView>(
            "showCards",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ActivationView) {
            view.showCards(cards)
        }
    }

    /**
     * state and cards travel in one command, so the view never gets end cards without the matching
     * ActivationState.
     */
    override fun showEndCards(
        state: ActivationEntity.ActivationState,
        cards: List<RecyclerAdapterItem>
    ) {
        val command =
            ShowEndCardsCommand(state, cards)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.showEndCards(state, cards)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowEndCardsCommand(
        @JvmField val state: ActivationEntity.ActivationState,
        @JvmField val cards: List<RecyclerAdapterItem>
    ) :
        ViewCommand<ActivationView>(
            "showEndCards",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ActivationView) {
            view.showEndCards(state, cards)
        }
    }

    /**
     * Forwards the ActivityData unchanged. While detached it waits for the next view, like the
     * other queued commands.
     */
    override fun showBicycleRentFinishHelp(activityData: ActivityData) {
        val command =
            ShowBicycleRentFinishHelpCommand(
                activityData
            )
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.showBicycleRentFinishHelp(activityData)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowBicycleRentFinishHelpCommand(
        @JvmField val activityData: ActivityData
    ) :
        ViewCommand<ActivationView>(
            "showBicycleRentFinishHelp",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ActivationView) {
            view.showBicycleRentFinishHelp(activityData)
        }
    }

    /**
     * Queued per call, like updateBookingTimer: several calls made while detached all replay, in
     * call order.
     */
    override fun setCommonActivationTime(seconds: Int) {
        val command =
            SetCommonActivationTimeCommand(seconds)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.setCommonActivationTime(seconds)
        }
        viewCommands.afterApply(command)
    }

    inner class SetCommonActivationTimeCommand(@JvmField val seconds: Int) :
        ViewCommand<ActivationView>(
            "setCommonActivationTime",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ActivationView) {
            view.setCommonActivationTime(seconds)
        }
    }

    /**
     * visible is passed through. A false call queued after a true call replays after it, so the
     * last call made is the last one the view applies.
     */
    override fun showCancelActivationButton(visible: Boolean) {
        val command =
            ShowCancelActivationButtonCommand(
                visible
            )
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.showCancelActivationButton(visible)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowCancelActivationButtonCommand(@JvmField val visible: Boolean) : ViewCommand<ActivationView>(
        "showCancelActivationButton",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ActivationView) {
            view.showCancelActivationButton(visible)
        }
    }

    /**
     * The failure notice is kept until a view attaches, so a short detach does not lose it.
     */
    override fun showActivationFail() {
        val command = ShowActivationFailCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.showActivationFail()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowActivationFailCommand :
        ViewCommand<ActivationView>(
            "showActivationFail",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ActivationView) {
            view.showActivationFail()
        }
    }

    /**
     * showBusy and showBooked differ only in the method they forward. Each keeps its
     * VehicleModel.Type in the command for replay.
     */
    override fun showBusy(type: VehicleModel.Type) {
        val command =
            ShowBusyCommand(type)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.showBusy(type)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowBusyCommand(@JvmField val type: VehicleModel.Type) : ViewCommand<ActivationView>(
        "showBusy",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ActivationView) {
            view.showBusy(type)
        }
    }

    override fun showBooked(type: VehicleModel.Type) {
        val command =
            ShowBookedCommand(type)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.showBooked(type)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowBookedCommand(@JvmField val type: VehicleModel.Type) : ViewCommand<ActivationView>(
        "showBooked",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ActivationView) {
            view.showBooked(type)
        }
    }

    /**
     * finishActivation, onBackPressed and finish are queued as well. If one is called while
     * detached, the next view receives it only after every command queued before it.
     */
    override fun finishActivation() {
        val command = FinishActivationCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.finishActivation()
        }
        viewCommands.afterApply(command)
    }

    inner class FinishActivationCommand :
        ViewCommand<ActivationView>(
            "finishActivation",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ActivationView) {
            view.finishActivation()
        }
    }

    override fun onBackPressed() {
        val command =
            OnBackPressedCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.onBackPressed()
        }
        viewCommands.afterApply(command)
    }

    inner class OnBackPressedCommand : ViewCommand<ActivationView>(
        "onBackPressed",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ActivationView) {
            view.onBackPressed()
        }
    }

    /**
     * Delivered at most once. afterApply removes it after the first delivery, so a view attached
     * after that does not get finish again.
     */
    override fun finish() {
        val command =
            FinishCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.finish()
        }
        viewCommands.afterApply(command)
    }

    inner class FinishCommand : ViewCommand<ActivationView>(
        "finish",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ActivationView) {
            view.finish()
        }
    }

    /**
     * Each insurance change made while detached queues separately. A true followed by a false
     * replays as two calls, ending on false.
     */
    override fun changeInsurance(insurance: Boolean) {
        val command =
            ChangeInsuranceCommand(
                insurance
            )
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.changeInsurance(insurance)
        }
        viewCommands.afterApply(command)
    }

    inner class ChangeInsuranceCommand(@JvmField val insurance: Boolean) :
        ViewCommand<ActivationView>(
            "changeInsurance",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ActivationView) {
            view.changeInsurance(insurance)
        }
    }

    /**
     * Forwards items as given. Calls queued while detached replay one by one, in call order.
     */
    override fun notifyActivationInfoList(items: List<RecyclerAdapterItem>) {
        val command =
            NotifyActivationInfoListCommand(items)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.notifyActivationInfoList(items)
        }
        viewCommands.afterApply(command)
    }

    inner class NotifyActivationInfoListCommand(@JvmField val items: List<RecyclerAdapterItem>) :
        ViewCommand<ActivationView>(
            "notifyActivationInfoList",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ActivationView) {
            view.notifyActivationInfoList(items)
        }
    }

    /**
     * setFinishRentUI and setStartRentUI each hold their ActivationEntity. If both are queued
     * while detached, the view applies them in the order they were called.
     */
    override fun setFinishRentUI(entity: ActivationEntity) {
        val command =
            SetFinishRentUICommand(entity)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.setFinishRentUI(entity)
        }
        viewCommands.afterApply(command)
    }

    inner class SetFinishRentUICommand(@JvmField val entity: ActivationEntity) :
        ViewCommand<ActivationView>(
            "setFinishRentUI",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ActivationView) {
            view.setFinishRentUI(entity)
        }
    }

    /**
     * Same pattern as setFinishRentUI. The entity reference is stored as passed and applied once
     * to the next attached view if none is present now.
     */
    override fun setStartRentUI(entity: ActivationEntity) {
        val command =
            SetStartRentUICommand(entity)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (activationView in views) {
            activationView.setStartRentUI(entity)
        }
        viewCommands.afterApply(command)
    }

    inner class SetStartRentUICommand(@JvmField val entity: ActivationEntity) :
        ViewCommand<ActivationView>(
            "setStartRentUI",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ActivationView) {
            view.setStartRentUI(entity)
        }
    }
}
