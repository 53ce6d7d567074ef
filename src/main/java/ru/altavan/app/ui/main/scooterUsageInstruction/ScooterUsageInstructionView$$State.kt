/*
 * Queues and replays calls from a presenter to every attached ScooterUsageInstructionView, using
 * Moxy's view-state mechanism. Each interface method wraps its arguments in a named ViewCommand
 * and passes it to viewCommands.beforeApply, where the command's strategy can record it. The
 * method then forwards the call straight to each attached view and reports it through afterApply.
 * setStep and closeScreen use AddToEndSingleStrategy, so the latest command with each name is kept
 * and replayed when a view attaches later. Every other command uses SkipStrategy and reaches only
 * the views attached at the moment of the call.
 */
package ru.altavan.app.ui.main.scooterUsageInstruction

import android.view.View
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * The class implements the view interface itself, so the presenter calls these methods as if they
 * were on the view; Moxy adds entries to the views set as views attach and removes them as they
 * detach.
 */
class `ScooterUsageInstructionView$$State` : MvpViewState<ScooterUsageInstructionView>(),
    ScooterUsageInstructionView {

    override fun setStep(step: ScooterUsageInstructionView.InstructionStep) {
        val command = SetStepCommand(step)
        // beforeApply runs before the attached-view check so the strategy sees every call. For
        // AddToEndSingleStrategy this drops any earlier queued setStep and appends this one, which
        // is how a view that attaches later restores the current step.
        viewCommands.beforeApply(command)

        // With no view attached the call ends here, and the command survives only if its strategy
        // kept it in the queue; SkipStrategy commands raised at such a time are lost.
        if (hasNotView()) {
            return
        }

        // The views are called directly rather than through command.apply; if more than one view
        // is attached, each gets the same step.
        for (view in views) {
            view.setStep(step)
        }

        // afterApply gives the strategy a chance to act once the command has been delivered; the
        // early return above skips it.
        viewCommands.afterApply(command)
    }

    /**
     * Holds the step so it can be replayed. The tag "setStep" is what AddToEndSingleStrategy
     * matches: setStep(Preparation) followed by setStep(Acceleration) while detached leaves only
     * Acceleration queued, so a new view starts on that step.
     */
    inner class SetStepCommand(val step: ScooterUsageInstructionView.InstructionStep) :
        ViewCommand<ScooterUsageInstructionView>(
            "setStep",
            AddToEndSingleStrategy::class.java
        ) {

        /**
         * Used when Moxy replays the queued command to a view that attaches after the call.
         */
        override fun apply(view: ScooterUsageInstructionView) {
            view.setStep(step)
        }
    }

    override fun closeScreen() {
        // This command is also queued with AddToEndSingleStrategy, so a close requested while no
        // view is attached is still delivered when a view attaches.
        val command = CloseScreenCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.closeScreen()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Takes no arguments; the tag alone identifies it to the strategy.
     */
    inner class CloseScreenCommand :
        ViewCommand<ScooterUsageInstructionView>(
            "closeScreen",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: ScooterUsageInstructionView) {
            view.closeScreen()
        }
    }

    override fun showNetworkError() {
        // Under SkipStrategy the command is never kept in the queue, so a network error reported
        // while the screen is detached is not shown later.
        val command = ShowNetworkErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showNetworkError()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowNetworkErrorCommand :
        ViewCommand<ScooterUsageInstructionView>(
            "showNetworkError",
            SkipStrategy::class.java
        ) {

        override fun apply(view: ScooterUsageInstructionView) {
            view.showNetworkError()
        }
    }

    override fun showUnknownError() {
        val command = ShowUnknownErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showUnknownError()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowUnknownErrorCommand :
        ViewCommand<ScooterUsageInstructionView>(
            "showUnknownError",
            SkipStrategy::class.java
        ) {

        override fun apply(view: ScooterUsageInstructionView) {
            view.showUnknownError()
        }
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showError(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * A message raised while no view is attached is dropped rather than stored for later display.
     */
    inner class ShowErrorCommand(val message: String) :
        ViewCommand<ScooterUsageInstructionView>("showError", SkipStrategy::class.java) {

        override fun apply(view: ScooterUsageInstructionView) {
            view.showError(message)
        }
    }

    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        // Uses SkipStrategy to match the annotation on the interface's override of this method, so
        // the placeholder is not toggled again on reattachment.
        val command = ShowErrorPlaceHolderCommand(show, error)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showErrorPlaceHolder(show, error)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowErrorPlaceHolderCommand(val show: Boolean, val error: String) :
        ViewCommand<ScooterUsageInstructionView>(
            "showErrorPlaceHolder",
            SkipStrategy::class.java
        ) {

        override fun apply(view: ScooterUsageInstructionView) {
            view.showErrorPlaceHolder(show, error)
        }
    }

    override fun showAuthorizationError() {
        // Like the other error commands here, this is delivered only to views attached at call
        // time.
        val command = ShowAuthorizationErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showAuthorizationError()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowAuthorizationErrorCommand :
        ViewCommand<ScooterUsageInstructionView>(
            "showAuthorizationError",
            SkipStrategy::class.java
        ) {

        override fun apply(view: ScooterUsageInstructionView) {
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

        viewCommands.afterApply(command)
    }

    inner class ShowNotFoundErrorCommand :
        ViewCommand<ScooterUsageInstructionView>(
            "showNotFoundError",
            SkipStrategy::class.java
        ) {

        override fun apply(view: ScooterUsageInstructionView) {
            view.showNotFoundError()
        }
    }

    override fun showInternalServerError() {
        val command = ShowInternalServerErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showInternalServerError()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowInternalServerErrorCommand :
        ViewCommand<ScooterUsageInstructionView>(
            "showInternalServerError",
            SkipStrategy::class.java
        ) {

        override fun apply(view: ScooterUsageInstructionView) {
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

        viewCommands.afterApply(command)
    }

    inner class ShowBadGatewayErrorCommand :
        ViewCommand<ScooterUsageInstructionView>(
            "showBadGatewayError",
            SkipStrategy::class.java
        ) {

        override fun apply(view: ScooterUsageInstructionView) {
            view.showBadGatewayError()
        }
    }

    override fun showLoading(delay: Long) {
        // The delay is passed to each view unchanged; this class does not interpret it.
        val command = ShowLoadingCommand(delay)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showLoading(delay)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowLoadingCommand(val delay: Long) :
        ViewCommand<ScooterUsageInstructionView>("showLoading", SkipStrategy::class.java) {

        override fun apply(view: ScooterUsageInstructionView) {
            view.showLoading(delay)
        }
    }

    override fun hideLoading() {
        // showLoading and hideLoading are both skipped rather than queued, so a view that attaches
        // after a showLoading call does not start in a loading state from this class.
        val command = HideLoadingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.hideLoading()
        }

        viewCommands.afterApply(command)
    }

    inner class HideLoadingCommand :
        ViewCommand<ScooterUsageInstructionView>("hideLoading", SkipStrategy::class.java) {

        override fun apply(view: ScooterUsageInstructionView) {
            view.hideLoading()
        }
    }

    override fun disableButton(buttonView: View, block: Boolean) {
        val command = DisableButtonCommand(buttonView, block)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.disableButton(buttonView, block)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The command holds a reference to the button View, but under SkipStrategy the command is not
     * kept in the queue after the call.
     */
    inner class DisableButtonCommand(val buttonView: View, val block: Boolean) :
        ViewCommand<ScooterUsageInstructionView>(
            "disableButton",
            SkipStrategy::class.java
        ) {

        override fun apply(view: ScooterUsageInstructionView) {
            view.disableButton(buttonView, block)
        }
    }
}
