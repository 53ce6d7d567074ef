/*
 * Records and forwards every OrderHistoryView call for a Moxy presenter. Each method wraps its
 * arguments in a ViewCommand, lets the command queue apply that command's strategy, calls every
 * attached view, then notifies the queue again. Commands with AddToEndSingleStrategy (the four
 * order history methods) stay queued, one per tag, and reach a view that attaches later through
 * their apply method. SkipStrategy commands are never stored, so errors, loading and button
 * changes reach only the views attached at that moment. With no view attached, a method returns
 * after beforeApply, so the queue is updated but nothing is called.
 */
package ru.altavan.app.ui.main.orderHistory

import android.view.View
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

import ru.altavan.app.data.api.model.Order

/**
 * MvpViewState holds the command queue and the set of attached views. Implementing
 * OrderHistoryView lets the presenter call this object as if it were the view.
 */
class `OrderHistoryView$$State` : MvpViewState<OrderHistoryView>(), OrderHistoryView {

    /**
     * Every method below follows the same order: build the command, run beforeApply, stop if no
     * view is attached, forward the call, run afterApply. The direct call and the command's apply
     * do the same thing, so a replay reproduces the live call.
     */
    override fun addData(orders: List<Order>) {
        val command = AddDataCommand(orders)
        // This must run before the early return, because it records the command for replay.
        // Without it, data sent while the screen is detached would be lost.
        viewCommands.beforeApply(command)

        // Nothing is attached, so the recorded command waits in the queue for the next view.
        if (hasNotView()) {
            return
        }

        // Each attached view receives the same list reference, which the command also keeps
        // without copying it.
        for (view in views) {
            view.addData(orders)
        }

        // Runs only after every view has handled the call, so the strategy sees the finished call.
        viewCommands.afterApply(command);
    }

    /**
     * With the tag addData and AddToEndSingleStrategy, each new call replaces the queued one. A
     * reattached view is given only the most recent list passed here, not every earlier batch.
     */
    inner class AddDataCommand(val orders: List<Order>) : ViewCommand<OrderHistoryView>("addData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: OrderHistoryView) {
            view.addData(orders)
        }
    }

    /**
     * Has the same flow with no arguments. Each newer call replaces the queued
     * ShowOrderSummaryCommand.
     */
    override fun showOrderSummary() {
        val command = ShowOrderSummaryCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showOrderSummary()
        }

        viewCommands.afterApply(command);
    }

    /**
     * The queue calls apply when it replays this command to a view that attaches after the
     * original call.
     */
    inner class ShowOrderSummaryCommand: ViewCommand<OrderHistoryView>("showOrderSummary", AddToEndSingleStrategy::class.java) {
        override fun apply(view: OrderHistoryView) {
            view.showOrderSummary()
        }
    }

    /**
     * Uses its own tag, so it can sit in the queue next to the summary and data commands. They
     * replay in the order they were last issued.
     */
    override fun showNoHistory() {
        val command = ShowNoHistoryCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showNoHistory()
        }

        viewCommands.afterApply(command);
    }

    inner class ShowNoHistoryCommand : ViewCommand<OrderHistoryView>(
        "showNoHistory",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: OrderHistoryView) {
            view.showNoHistory()
        }
    }

    /**
     * Has the same replacing strategy as the three methods above, under a separate tag.
     */
    override fun showNoConnectionError() {
        val command = ShowNoConnectionErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showNoConnectionError()
        }

        viewCommands.afterApply(command);
    }

    inner class ShowNoConnectionErrorCommand : ViewCommand<OrderHistoryView>(
        "showNoConnectionError",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: OrderHistoryView) {
            view.showNoConnectionError()
        }
    }

    /**
     * From here on, the BaseView methods use SkipStrategy, so beforeApply stores nothing. These
     * calls reach only the views attached right now and are not replayed.
     */
    override fun showNetworkError() {
        val command = ShowNetworkErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showNetworkError()
        }

        viewCommands.afterApply(command);
    }

    inner class ShowNetworkErrorCommand : ViewCommand<OrderHistoryView>(
        "showNetworkError",
        SkipStrategy::class.java
    ) {
        override fun apply(view: OrderHistoryView) {
            view.showNetworkError()
        }
    }

    /**
     * Has the same non-replayed flow as showNetworkError, with no arguments.
     */
    override fun showUnknownError() {
        val command = ShowUnknownErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showUnknownError()
        }

        viewCommands.afterApply(command);
    }

    inner class ShowUnknownErrorCommand : ViewCommand<OrderHistoryView>(
        "showUnknownError",
        SkipStrategy::class.java
    ) {
        override fun apply(view: OrderHistoryView) {
            view.showUnknownError()
        }
    }

    /**
     * The message goes straight to the views. Because the command is skipped, it is not kept after
     * this call.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showError(message)
        }

        viewCommands.afterApply(command);
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<OrderHistoryView>(
        "showError",
        SkipStrategy::class.java
    ) {
        override fun apply(view: OrderHistoryView) {
            view.showError(message)
        }
    }

    /**
     * The skip strategy here matches the SkipStrategy annotation on the interface override, so
     * both show and hide calls of the placeholder are never replayed.
     */
    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        val command = ShowErrorPlaceHolderCommand(show, error)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showErrorPlaceHolder(show, error)
        }

        viewCommands.afterApply(command);
    }

    inner class ShowErrorPlaceHolderCommand(
        val show: Boolean,
        val error: String
    ) : ViewCommand<OrderHistoryView>(
        "showErrorPlaceHolder",
        SkipStrategy::class.java
    ) {
        override fun apply(view: OrderHistoryView) {
            view.showErrorPlaceHolder(show, error)
        }
    }

    /**
     * Is delivered once to the current views, like the other error calls.
     */
    override fun showAuthorizationError() {
        val command = ShowAuthorizationErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showAuthorizationError()
        }

        viewCommands.afterApply(command);
    }

    inner class ShowAuthorizationErrorCommand : ViewCommand<OrderHistoryView>(
        "showAuthorizationError",
        SkipStrategy::class.java
    ) {
        override fun apply(view: OrderHistoryView) {
            view.showAuthorizationError()
        }
    }

    override fun showNotFoundError() {
        val command = ShowNotFoundErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showNotFoundError()
        }

        viewCommands.afterApply(command);
    }

    inner class ShowNotFoundErrorCommand : ViewCommand<OrderHistoryView>(
        "showNotFoundError",
        SkipStrategy::class.java
    ) {
        override fun apply(view: OrderHistoryView) {
            view.showNotFoundError()
        }
    }

    /**
     * Has the same skipped flow as the other HTTP-style error methods around it.
     */
    override fun showInternalServerError() {
        val command = ShowInternalServerErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showInternalServerError()
        }

        viewCommands.afterApply(command);
    }

    inner class ShowInternalServerErrorCommand : ViewCommand<OrderHistoryView>(
        "showInternalServerError",
        SkipStrategy::class.java
    ) {
        override fun apply(view: OrderHistoryView) {
            view.showInternalServerError()
        }
    }

    override fun showBadGatewayError() {
        val command = ShowBadGatewayErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showBadGatewayError()
        }

        viewCommands.afterApply(command);
    }

    inner class ShowBadGatewayErrorCommand : ViewCommand<OrderHistoryView>(
        "showBadGatewayError",
        SkipStrategy::class.java
    ) {
        override fun apply(view: OrderHistoryView) {
            view.showBadGatewayError()
        }
    }

    /**
     * The delay is passed through unchanged, and its effect is left to the view.
     */
    override fun showLoading(delay: Long) {
        val command = ShowLoadingCommand(delay)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showLoading(delay)
        }

        viewCommands.afterApply(command);
    }

    inner class ShowLoadingCommand(val delay: Long) : ViewCommand<OrderHistoryView>(
        "showLoading",
        SkipStrategy::class.java
    ) {
        override fun apply(view: OrderHistoryView) {
            view.showLoading(delay)
        }
    }

    /**
     * Is also skipped, so a view attaching later sees neither the loading call nor the matching
     * hide.
     */
    override fun hideLoading() {
        val command = HideLoadingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.hideLoading()
        }

        viewCommands.afterApply(command);
    }

    inner class HideLoadingCommand : ViewCommand<OrderHistoryView>("hideLoading", SkipStrategy::class.java) {
        override fun apply(view: OrderHistoryView) {
            view.hideLoading()
        }
    }

    /**
     * Forwards the Android View reference and the block flag to each attached view as given.
     */
    override fun disableButton(buttonView: View, block: Boolean) {
        val command = DisableButtonCommand(buttonView, block)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.disableButton(buttonView, block)
        }

        viewCommands.afterApply(command);
    }

    /**
     * Because SkipStrategy does not queue it, this command's View reference is not kept for a
     * later replay.
     */
    inner class DisableButtonCommand(val buttonView: View, val block: Boolean) : ViewCommand<OrderHistoryView>("disableButton", SkipStrategy::class.java) {
        override fun apply(view: OrderHistoryView) {
            view.disableButton(buttonView, block)
        }
    }

}
