/*
 * Forwards each call on the rate-app screen to every attached view and keeps a queue of those
 * calls for views that attach later. Each interface method wraps its arguments in a command
 * object, lets the Moxy view-command queue apply the command's strategy, calls the live views
 * directly, and then lets the queue settle the command again. The inner command classes hold the
 * arguments and replay them through apply when Moxy restores a view. The strategy chosen for each
 * command decides whether a call is replayed, replaced or dropped while no view is attached.
 */
package ru.altavan.app.ui.main.rateApp

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Every method below follows the same order: build the command, beforeApply, return early if there
 * is no view, call each view, then afterApply.
 */
class `RateAppView$$State` : MvpViewState<RateAppView>(), RateAppView {

    override fun redirectToMarket() {

        val viewCommand = RedirectToMarketCommand()
        // beforeApply runs before the view check, so a call made while no view is attached is
        // still queued under its strategy and can reach the view once it attaches.
        viewCommands.beforeApply(viewCommand)

        // With no view attached, afterApply is skipped, so a one-execution command stays queued
        // until a view can receive it.
        if (hasNotView()) {
            return
        }

        // hasNotView returned false, so views is non-null here and the non-null assertion does not
        // throw.
        for (view in views!!) {
            view.redirectToMarket()
        }

        // afterApply is where a one-execution command leaves the queue, once the views have
        // received it.
        viewCommands.afterApply(viewCommand)
    }


    /**
     * With OneExecutionStateStrategy the redirect is delivered to a view at most once and is not
     * replayed when the view is recreated.
     */
    inner class RedirectToMarketCommand internal constructor() :
        ViewCommand<RateAppView>("redirectToMarket", OneExecutionStateStrategy::class.java) {

        override fun apply(view: RateAppView) {
            view.redirectToMarket()
        }

    }

    override fun setState(state: RateAppView.State?) {

        val viewCommand = SetStateCommand(state)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views!!) {
            view.setState(state)
        }

        viewCommands.afterApply(viewCommand)
    }


    /**
     * AddToEndSingleStrategy keeps only the latest setState in the queue. For example, setState(A)
     * then setState(B) with no view attached leaves just B, and each newly attached view receives
     * B. A null state is stored and replayed the same way.
     */
    inner class SetStateCommand internal constructor(val state: RateAppView.State?) :
        ViewCommand<RateAppView>("setState", AddToEndSingleStrategy::class.java) {

        override fun apply(view: RateAppView) {
            view.setState(state)
        }

    }

    override fun showNetworkError() {

        val viewCommand = ShowNetworkErrorCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views!!) {
            view.showNetworkError()
        }

        viewCommands.afterApply(viewCommand)

    }


    /**
     * A one-execution command: one network error raised while detached is shown once on attach and
     * is not shown again after a view is recreated.
     */
    inner class ShowNetworkErrorCommand internal constructor() :
        ViewCommand<RateAppView>("showNetworkError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: RateAppView) {
            view.showNetworkError()
        }

    }

    override fun showError(message: String?) {

        val viewCommand = ShowErrorCommand(message)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views!!) {
            view.showError(message)
        }

        viewCommands.afterApply(viewCommand)

    }


    /**
     * The message, which may be null, is captured with the command so a delayed delivery shows the
     * text given at call time.
     */
    inner class ShowErrorCommand internal constructor(val message: String?) :
        ViewCommand<RateAppView>("showError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: RateAppView) {
            view.showError(message)
        }

    }

    override fun showAuthorizationError() {

        val viewCommand = ShowAuthorizationErrorCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views!!) {
            view.showAuthorizationError()
        }

        viewCommands.afterApply(viewCommand)

    }


    /**
     * SkipStrategy does not store the command. A call made while no view is attached is lost, and
     * the error is never replayed to a later view.
     */
    inner class ShowAuthorizationErrorCommand internal constructor() :
        ViewCommand<RateAppView>("showAuthorizationError", SkipStrategy::class.java) {

        override fun apply(view: RateAppView) {
            view.showAuthorizationError()
        }

    }

    override fun showNotFoundError() {

        val viewCommand = ShowNotFoundErrorCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views!!) {
            view.showNotFoundError()
        }

        viewCommands.afterApply(viewCommand)

    }


    /**
     * Like the authorization error, this call reaches only the views attached at call time.
     */
    inner class ShowNotFoundErrorCommand internal constructor() :
        ViewCommand<RateAppView>("showNotFoundError", SkipStrategy::class.java) {

        override fun apply(view: RateAppView) {
            view.showNotFoundError()
        }

    }

    override fun showInternalServerError() {

        val viewCommand = ShowInternalServerErrorCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views!!) {
            view.showInternalServerError()
        }

        viewCommands.afterApply(viewCommand)

    }


    /**
     * Not queued, so it is not replayed when a view is recreated.
     */
    inner class ShowInternalServerErrorCommand internal constructor() :
        ViewCommand<RateAppView>("showInternalServerError", SkipStrategy::class.java) {

        override fun apply(view: RateAppView) {
            view.showInternalServerError()
        }

    }

    override fun showBadGatewayError() {

        val viewCommand = ShowBadGatewayErrorCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views!!) {
            view.showBadGatewayError()
        }

        viewCommands.afterApply(viewCommand)

    }


    /**
     * Not queued: this error reaches only the views attached when it is raised.
     */
    inner class ShowBadGatewayErrorCommand internal constructor() :
        ViewCommand<RateAppView>("showBadGatewayError", SkipStrategy::class.java) {

        override fun apply(view: RateAppView) {
            view.showBadGatewayError()
        }

    }

    override fun showLoading(needShow: Boolean) {

        val viewCommand = ShowLoadingCommand(needShow)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views!!) {
            view.showLoading(needShow)
        }

        viewCommands.afterApply(viewCommand)

    }


    /**
     * Only the latest loading flag survives. showLoading(true) followed by showLoading(false)
     * while detached restores the view with the indicator hidden.
     */
    inner class ShowLoadingCommand internal constructor(val needShow: Boolean) :
        ViewCommand<RateAppView>("showLoading", AddToEndSingleStrategy::class.java) {

        override fun apply(view: RateAppView) {
            view.showLoading(needShow)
        }

    }

    override fun showUnknownError() {

        val viewCommand = ShowUnknownErrorCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views!!) {
            view.showUnknownError()
        }

        viewCommands.afterApply(viewCommand)

    }


    /**
     * Kept until one view receives it, then removed.
     */
    inner class ShowUnknownErrorCommand internal constructor() :
        ViewCommand<RateAppView>("showUnknownError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: RateAppView) {
            view.showUnknownError()
        }

    }

    override fun closeDialog() {

        val viewCommand = CloseDialogCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views!!) {
            view.closeDialog()
        }

        viewCommands.afterApply(viewCommand)

    }


    /**
     * Queued with AddToEndSingleStrategy, so a close request stays in the queue and is replayed to
     * each view that attaches afterwards.
     */
    inner class CloseDialogCommand internal constructor() :
        ViewCommand<RateAppView>("closeDialog", AddToEndSingleStrategy::class.java) {

        override fun apply(view: RateAppView) {
            view.closeDialog()
        }

    }

    override fun showBluetoothProgress(need: Boolean) {

        val viewCommand = ShowBluetoothProgressCommand(need)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views!!) {
            view.showBluetoothProgress(need)
        }

        viewCommands.afterApply(viewCommand)

    }


    /**
     * The latest Bluetooth progress flag replaces earlier ones and is replayed to each attaching
     * view.
     */
    inner class ShowBluetoothProgressCommand internal constructor(val need: Boolean) :
        ViewCommand<RateAppView>("showBluetoothProgress", AddToEndSingleStrategy::class.java) {

        override fun apply(view: RateAppView) {
            view.showBluetoothProgress(need)
        }

    }

    override fun showLocationError() {

        val viewCommand = ShowLocationErrorCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views!!) {
            view.showLocationError()
        }

        viewCommands.afterApply(viewCommand)

    }


    /**
     * Stored under AddToEndSingleStrategy, so each later view is sent the location error again
     * when it attaches.
     */
    inner class ShowLocationErrorCommand internal constructor() :
        ViewCommand<RateAppView>("showLocationError", AddToEndSingleStrategy::class.java) {

        override fun apply(view: RateAppView) {
            view.showLocationError()
        }

    }
}
