/*
 * Sits between a presenter and its VehiclePhotoCaptureView instances. Each view method wraps its
 * arguments in a command, passes it to the command queue, forwards the call to every attached view
 * and then lets the queue finish with it. Commands with AddToEndSingleStrategy stay queued and are
 * replayed to a view that attaches later. Commands with SkipStrategy reach only the views attached
 * at the moment of the call. Each inner command class stores its arguments and repeats the call in
 * apply.
 */
package ru.altavan.app.ui.main.scooterRentFinish

import android.view.View

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Because this class implements VehiclePhotoCaptureView, the presenter can call view methods on it
 * whether or not a real view is attached.
 */
open class `VehiclePhotoCaptureView$$State` : MvpViewState<VehiclePhotoCaptureView>(), VehiclePhotoCaptureView {
    /**
     * Every method follows the same steps. It builds the command and calls beforeApply so the
     * strategy can store or drop it. It returns early when no view is attached. Otherwise it calls
     * each view and then afterApply.
     */
    override fun showNetworkError() {
        val command = ShowNetworkErrorCommand()
        viewCommands.beforeApply(command)

        // With no view attached the method stops here. The command survives only if its strategy
        // kept it in beforeApply, which SkipStrategy does not do.
        if (hasNotView()) return

        views.forEach { it.showNetworkError() }
        // Because of the early return, afterApply runs only when at least one view received the
        // call.
        viewCommands.afterApply(command)
    }

    override fun showUnknownError() {
        val command = ShowUnknownErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showUnknownError() }
        viewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showError(message) }
        viewCommands.afterApply(command)
    }

    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        val command = ShowErrorPlaceHolderCommand(show, error)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showErrorPlaceHolder(show, error) }
        viewCommands.afterApply(command)
    }

    override fun showAuthorizationError() {
        val command = ShowAuthorizationErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showAuthorizationError() }
        viewCommands.afterApply(command)
    }

    override fun showNotFoundError() {
        val command = ShowNotFoundErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showNotFoundError() }
        viewCommands.afterApply(command)
    }

    override fun showInternalServerError() {
        val command = ShowInternalServerErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showInternalServerError() }
        viewCommands.afterApply(command)
    }

    override fun showBadGatewayError() {
        val command = ShowBadGatewayErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showBadGatewayError() }
        viewCommands.afterApply(command)
    }

    /**
     * The delay is stored in ShowLoadingCommand so apply passes the same value. Under
     * SkipStrategy, a loader requested while detached is not shown on reattach, and hideLoading
     * behaves the same way.
     */
    override fun showLoading(delay: Long) {
        val command = ShowLoadingCommand(delay)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showLoading(delay) }
        viewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.hideLoading() }
        viewCommands.afterApply(command)
    }

    /**
     * buttonView goes to each view unchanged. SkipStrategy does not keep the command, so this View
     * reference is not replayed later.
     */
    override fun disableButton(buttonView: View, block: Boolean) {
        val command = DisableButtonCommand(buttonView, block)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.disableButton(buttonView, block) }
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy keeps only the latest setState. For example, calling TakeScooterPhoto
     * and then ConfirmPhoto leaves only ConfirmPhoto to replay on a view that attaches afterwards.
     */
    override fun setState(state: VehiclePhotoCaptureView.State) {
        val command = SetStateCommand(state)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setState(state) }
        viewCommands.afterApply(command)
    }

    /**
     * This uses AddToEndSingleStrategy too, so a finish request made while no view is attached is
     * still delivered when one attaches.
     */
    override fun finishVehiclePhotoCapturing() {
        val command = FinishVehiclePhotoCapturingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.finishVehiclePhotoCapturing() }
        viewCommands.afterApply(command)
    }

    /**
     * The first argument to ViewCommand is the command's tag. AddToEndSingleStrategy finds earlier
     * copies of a command by this tag, so each method keeps its own tag.
     */
    inner class DisableButtonCommand(val buttonView: View, val block: Boolean) : ViewCommand<VehiclePhotoCaptureView>("disableButton", SkipStrategy::class.java) {
        override fun apply(view: VehiclePhotoCaptureView) {
            view.disableButton(buttonView, block)
        }
    }

    inner class HideLoadingCommand : ViewCommand<VehiclePhotoCaptureView>("hideLoading", SkipStrategy::class.java) {
        override fun apply(view: VehiclePhotoCaptureView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingCommand(val delay: Long) : ViewCommand<VehiclePhotoCaptureView>("showLoading", SkipStrategy::class.java) {
        override fun apply(view: VehiclePhotoCaptureView) {
            view.showLoading(delay)
        }
    }

    inner class ShowBadGatewayErrorCommand : ViewCommand<VehiclePhotoCaptureView>("showBadGatewayError", SkipStrategy::class.java) {
        override fun apply(view: VehiclePhotoCaptureView) {
            view.showBadGatewayError()
        }
    }

    inner class ShowInternalServerErrorCommand : ViewCommand<VehiclePhotoCaptureView>("showInternalServerError", SkipStrategy::class.java) {
        override fun apply(view: VehiclePhotoCaptureView) {
            view.showInternalServerError()
        }
    }

    inner class ShowNotFoundErrorCommand : ViewCommand<VehiclePhotoCaptureView>("showNotFoundError", SkipStrategy::class.java) {
        override fun apply(view: VehiclePhotoCaptureView) {
            view.showNotFoundError()
        }
    }

    inner class ShowAuthorizationErrorCommand : ViewCommand<VehiclePhotoCaptureView>("showAuthorizationError", SkipStrategy::class.java) {
        override fun apply(view: VehiclePhotoCaptureView) {
            view.showAuthorizationError()
        }
    }

    inner class ShowErrorPlaceHolderCommand(val show: Boolean, val error: String) : ViewCommand<VehiclePhotoCaptureView>("showErrorPlaceHolder", SkipStrategy::class.java) {
        override fun apply(view: VehiclePhotoCaptureView) {
            view.showErrorPlaceHolder(show, error)
        }
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<VehiclePhotoCaptureView>("showError", SkipStrategy::class.java) {
        override fun apply(view: VehiclePhotoCaptureView) {
            view.showError(message)
        }
    }

    inner class ShowUnknownErrorCommand : ViewCommand<VehiclePhotoCaptureView>("showUnknownError", SkipStrategy::class.java) {
        override fun apply(view: VehiclePhotoCaptureView) {
            view.showUnknownError()
        }
    }

    inner class ShowNetworkErrorCommand : ViewCommand<VehiclePhotoCaptureView>("showNetworkError", SkipStrategy::class.java) {
        override fun apply(view: VehiclePhotoCaptureView) {
            view.showNetworkError()
        }
    }

    /**
     * Only this command and FinishVehiclePhotoCapturingCommand use AddToEndSingleStrategy. Every
     * other command here uses SkipStrategy.
     */
    inner class SetStateCommand(val state: VehiclePhotoCaptureView.State) : ViewCommand<VehiclePhotoCaptureView>("setState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VehiclePhotoCaptureView) {
            view.setState(state)
        }
    }

    inner class FinishVehiclePhotoCapturingCommand : ViewCommand<VehiclePhotoCaptureView>("finishVehiclePhotoCapturing", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VehiclePhotoCaptureView) {
            view.finishVehiclePhotoCapturing()
        }
    }
}
