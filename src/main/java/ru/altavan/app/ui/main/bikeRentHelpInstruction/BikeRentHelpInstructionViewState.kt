/*
 * Relays each view call from a presenter to every attached view and lets Moxy decide what to keep
 * for views that attach later. Each method wraps its arguments in a matching inner command. It
 * passes the command to viewCommands.beforeApply, where the command's strategy records or ignores
 * it. It returns early when no view is attached, and otherwise calls the same method on each view
 * before calling afterApply. When a view attaches, Moxy replays the stored commands through their
 * apply methods, so the tag and strategy in each command decide what a late view sees.
 */
package ru.altavan.app.ui.main.bikeRentHelpInstruction

import android.view.View
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

class `BikeRentHelpInstructionView$$State` : MvpViewState<BikeRentHelpInstructionView>(),
    BikeRentHelpInstructionView {
    override fun setStep(step: BikeRentHelpInstructionView.InstructionBikeStep) {
        val command = SetStepCommand(step)
        // This must come before the view check so the step is queued even when no view is
        // attached.
        viewCommands.beforeApply(command)

        // Leaving here still keeps the queued command, and the next view to attach receives it on
        // restore; afterApply is skipped in this case.
        if (hasNotView()) return

        // Every attached view gets the same step, so more than one view stays in sync.
        for (view in views) {
            view.setStep(step)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Holds the step for replay; with the tag "setStep" and AddToEndSingleStrategy, calling
     * Beginning then Preparation leaves only Preparation queued, so a view attaching later starts
     * at Preparation.
     */
    inner class SetStepCommand(
        val step: BikeRentHelpInstructionView.InstructionBikeStep
    ): ViewCommand<BikeRentHelpInstructionView>("setStep", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BikeRentHelpInstructionView) {
            view.setStep(step)
        }
    }

    /**
     * Uses the same queue-then-dispatch order as setStep, so a close request made while no view is
     * attached still reaches the next view that attaches.
     */
    override fun closeScreen() {
        val command = CloseScreenCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.closeScreen()
        }
        viewCommands.afterApply(command)
    }

    /**
     * No arguments to store; AddToEndSingleStrategy keeps at most one queued close request under
     * the tag "closeScreen".
     */
    inner class CloseScreenCommand: ViewCommand<BikeRentHelpInstructionView>("closeScreen", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BikeRentHelpInstructionView) {
            view.closeScreen()
        }
    }


    /**
     * Uses SkipStrategy, so nothing is stored, and the call is lost if no view is attached at that
     * moment.
     */
    override fun showNetworkError() {
        val command = ShowNetworkErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showNetworkError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowNetworkErrorCommand : ViewCommand<BikeRentHelpInstructionView>("showNetworkError", SkipStrategy::class.java) {
        override fun apply(view: BikeRentHelpInstructionView) {
            view.showNetworkError()
        }
    }

    override fun showUnknownError() {
        val command = ShowUnknownErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showUnknownError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowUnknownErrorCommand : ViewCommand<BikeRentHelpInstructionView>("showUnknownError", SkipStrategy::class.java) {
        override fun apply(view: BikeRentHelpInstructionView) {
            view.showUnknownError()
        }
    }

    /**
     * The message is passed through unchanged to each attached view; it is not kept for later
     * views.
     */
    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showError(error)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(
        val message: String
    ) : ViewCommand<BikeRentHelpInstructionView>("showError", SkipStrategy::class.java) {
        override fun apply(view: BikeRentHelpInstructionView) {
            view.showError(message)
        }
    }

    /**
     * Skipped like the other error calls, matching the SkipStrategy override in the interface, so
     * the shown or hidden placeholder state is not restored on reattach.
     */
    override fun showErrorPlaceHolder(isShow: Boolean, errorMessage: String) {
        val command = ShowErrorPlaceHolderCommand(isShow, errorMessage)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showErrorPlaceHolder(isShow, errorMessage)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The fields keep the isShow flag and the message under the names show and error, and apply
     * passes them back in that order.
     */
    inner class ShowErrorPlaceHolderCommand(
        val show: Boolean,
        val error: String
    ) : ViewCommand<BikeRentHelpInstructionView>("showErrorPlaceHolder", SkipStrategy::class.java) {
        override fun apply(view: BikeRentHelpInstructionView) {
            view.showErrorPlaceHolder(show, error)
        }
    }

    override fun showAuthorizationError() {
        val command = ShowAuthorizationErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showAuthorizationError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowAuthorizationErrorCommand : ViewCommand<BikeRentHelpInstructionView>("showAuthorizationError", SkipStrategy::class.java) {
        override fun apply(view: BikeRentHelpInstructionView) {
            view.showAuthorizationError()
        }
    }

    override fun showNotFoundError() {
        val command = ShowNotFoundErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showNotFoundError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowNotFoundErrorCommand : ViewCommand<BikeRentHelpInstructionView>("showNotFoundError", SkipStrategy::class.java) {
        override fun apply(view: BikeRentHelpInstructionView) {
            view.showNotFoundError()
        }
    }

    override fun showInternalServerError() {
        val command = ShowInternalServerErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showInternalServerError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowInternalServerErrorCommand : ViewCommand<BikeRentHelpInstructionView>("showInternalServerError", SkipStrategy::class.java) {
        override fun apply(view: BikeRentHelpInstructionView) {
            view.showInternalServerError()
        }
    }

    override fun showBadGatewayError() {
        val command = ShowBadGatewayErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showBadGatewayError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowBadGatewayErrorCommand : ViewCommand<BikeRentHelpInstructionView>("showBadGatewayError", SkipStrategy::class.java) {
        override fun apply(view: BikeRentHelpInstructionView) {
            view.showBadGatewayError()
        }
    }

    /**
     * The delay in milliseconds goes to each view as given; this class does no timing itself.
     */
    override fun showLoading(delayInMs: Long) {
        val command = ShowLoadingCommand(delayInMs)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showLoading(delayInMs)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowLoadingCommand(
        val delay: Long
    ) : ViewCommand<BikeRentHelpInstructionView>("showLoading", SkipStrategy::class.java) {
        override fun apply(view: BikeRentHelpInstructionView) {
            view.showLoading(delay)
        }
    }

    /**
     * Because loading calls are skipped rather than stored, a view that attaches after showLoading
     * was called and before hideLoading does not get the loading state.
     */
    override fun hideLoading() {
        val command = HideLoadingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.hideLoading()
        }
        viewCommands.afterApply(command)
    }

    inner class HideLoadingCommand : ViewCommand<BikeRentHelpInstructionView>("hideLoading", SkipStrategy::class.java) {
        override fun apply(view: BikeRentHelpInstructionView) {
            view.hideLoading()
        }
    }

    /**
     * Forwards the given button and flag to every attached view; with SkipStrategy the pair is
     * dropped when no view is attached.
     */
    override fun disableButton(buttonView: View, disable: Boolean) {
        val command = DisableButtonCommand(buttonView, disable)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.disableButton(buttonView, disable)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The field block carries the disable flag and is passed back as the second argument when
     * apply runs.
     */
    inner class DisableButtonCommand(
        val buttonView: View,
        val block: Boolean
    ) : ViewCommand<BikeRentHelpInstructionView>("disableButton", SkipStrategy::class.java) {
        override fun apply(view: BikeRentHelpInstructionView) {
            view.disableButton(buttonView, block)
        }
    }


}
