/*
 * Moxy view-state proxy that sits between the presenter and any attached UserRequestsView
 * instances. Each interface method wraps its arguments in a command object and hands it to the
 * command queue. It then forwards the call to every currently attached view and lets the queue's
 * strategy finish its bookkeeping. The strategy decides whether a command is kept for replay to
 * views that attach later. The request list uses AddToEndSingleStrategy and every other command
 * uses SkipStrategy, so errors and loader changes reach only views attached at call time.
 */
package ru.altavan.app.ui.main.userRequests

import android.view.View
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import ru.altavan.app.data.api.model.UserEntries

open class `UserRequestsView$$State` : MvpViewState<UserRequestsView>(), UserRequestsView {

    override fun showUserRequests(requests: List<UserEntries>) {
        val command = ShowUserRequestsCommand(requests)
        // beforeApply runs before the views are checked, so the strategy records the command even
        // when no view is attached. For AddToEndSingleStrategy this replaces any earlier
        // showUserRequests entry with this one.
        viewCommands.beforeApply(command)
        // With no attached view the call ends here and afterApply is not reached. Only what
        // beforeApply stored survives for a later attach.
        if (hasNotView()) return
        // views holds every attached view, so with two attached views both receive the same list.
        for (controller in views) {
            controller.showUserRequests(requests)
        }
        // Gives the strategy its post-delivery step after every view has been updated.
        viewCommands.afterApply(command)
    }

    /**
     * The tag and strategy class let the queue find and replace older showUserRequests commands.
     * apply replays the stored list to a view that attaches later.
     */
    inner class ShowUserRequestsCommand(val requests: List<UserEntries>) : ViewCommand<UserRequestsView>("showUserRequests", AddToEndSingleStrategy::class.java) {

        override fun apply(controller: UserRequestsView) {
            controller.showUserRequests(requests)
        }
    }

    override fun showNetworkError() {
        val command = ShowNetworkErrorCommand()
        // Under SkipStrategy beforeApply keeps nothing in the queue, so a network error raised
        // while no view is attached is dropped rather than shown later.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.showNetworkError()
        }
        viewCommands.afterApply(command)
    }

    /**
     * The error carries no data, so apply only repeats the call.
     */
    inner class ShowNetworkErrorCommand : ViewCommand<UserRequestsView>("showNetworkError", SkipStrategy::class.java) {

        override fun apply(controller: UserRequestsView) {
            controller.showNetworkError()
        }
    }

    override fun showUnknownError() {
        val command = ShowUnknownErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.showUnknownError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowUnknownErrorCommand : ViewCommand<UserRequestsView>("showUnknownError", SkipStrategy::class.java) {

        override fun apply(controller: UserRequestsView) {
            controller.showUnknownError()
        }
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.showError(message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The message string is captured in the command, so apply delivers the same text it was
     * created with.
     */
    inner class ShowErrorCommand(val message: String) : ViewCommand<UserRequestsView>("showError", SkipStrategy::class.java) {

        override fun apply(controller: UserRequestsView) {
            controller.showError(message)
        }
    }

    /**
     * Uses SkipStrategy, matching the annotation on the interface override, so placeholder
     * visibility is not restored for a view attaching later.
     */
    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        val command = ShowErrorPlaceHolderCommand(show, error)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.showErrorPlaceHolder(show, error)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowErrorPlaceHolderCommand(val show: Boolean, val error: String) : ViewCommand<UserRequestsView>("showErrorPlaceHolder", SkipStrategy::class.java) {

        override fun apply(controller: UserRequestsView) {
            controller.showErrorPlaceHolder(show, error)
        }
    }

    override fun showAuthorizationError() {
        val command = ShowAuthorizationErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.showAuthorizationError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowAuthorizationErrorCommand : ViewCommand<UserRequestsView>("showAuthorizationError", SkipStrategy::class.java) {

        override fun apply(controller: UserRequestsView) {
            controller.showAuthorizationError()
        }
    }

    override fun showNotFoundError() {
        val command = ShowNotFoundErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.showNotFoundError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowNotFoundErrorCommand : ViewCommand<UserRequestsView>("showNotFoundError", SkipStrategy::class.java) {

        override fun apply(controller: UserRequestsView) {
            controller.showNotFoundError()
        }
    }

    override fun showInternalServerError() {
        val command = ShowInternalServerErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.showInternalServerError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowInternalServerErrorCommand : ViewCommand<UserRequestsView>("showInternalServerError", SkipStrategy::class.java) {

        override fun apply(controller: UserRequestsView) {
            controller.showInternalServerError()
        }
    }

    override fun showBadGatewayError() {
        val command = ShowBadGatewayErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.showBadGatewayError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowBadGatewayErrorCommand : ViewCommand<UserRequestsView>("showBadGatewayError", SkipStrategy::class.java) {

        override fun apply(controller: UserRequestsView) {
            controller.showBadGatewayError()
        }
    }

    /**
     * The delay value is passed to every view as given; this proxy adds no waiting of its own.
     */
    override fun showLoading(delay: Long) {
        val command = ShowLoadingCommand(delay)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.showLoading(delay)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowLoadingCommand(val delay: Long) : ViewCommand<UserRequestsView>("showLoading", SkipStrategy::class.java) {

        override fun apply(controller: UserRequestsView) {
            controller.showLoading(delay)
        }
    }

    /**
     * Showing and hiding the loader both use SkipStrategy, so neither is replayed. A view
     * attaching mid-request gets no loader from this queue.
     */
    override fun hideLoading() {
        val command = HideLoadingCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.hideLoading()
        }
        viewCommands.afterApply(command)
    }

    inner class HideLoadingCommand : ViewCommand<UserRequestsView>("hideLoading", SkipStrategy::class.java) {

        override fun apply(controller: UserRequestsView) {
            controller.hideLoading()
        }
    }

    /**
     * Forwards the same View instance and block flag to every attached view.
     */
    override fun disableButton(buttonView: View, block: Boolean) {
        val command = DisableButtonCommand(buttonView, block)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.disableButton(buttonView, block)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The command holds a reference to the given View for as long as the command object itself is
     * referenced.
     */
    inner class DisableButtonCommand(val buttonView: View, val block: Boolean) : ViewCommand<UserRequestsView>("disableButton", SkipStrategy::class.java) {

        override fun apply(controller: UserRequestsView) {
            controller.disableButton(buttonView, block)
        }
    }
}
