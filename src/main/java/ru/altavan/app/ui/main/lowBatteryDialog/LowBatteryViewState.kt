/*
 * Relays presenter calls to LowBatteryView through Moxy's view state. Each interface method wraps
 * its arguments in a command and hands it to the command queue through beforeApply. It then calls
 * every attached view directly, and afterwards tells the queue through afterApply. The strategy on
 * each command decides what the queue keeps for replay when a view attaches later. AddToEndSingle
 * keeps only the newest command of that type. OneExecution keeps a command until it has run once.
 * Skip never stores the command at all.
 */
package ru.altavan.app.ui.main.lowBatteryDialog

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import ru.altavan.app.data.api.model.Vehicle

class `LowBatteryView$$State` : MvpViewState<LowBatteryView>(), LowBatteryView {
    override fun setup(vehicle: Vehicle?, secondsLeft: Long) {
        val command = SetupCommand(vehicle, secondsLeft)
        // beforeApply runs before the hasNotView check, so a call made while no view is attached
        // is still queued by its strategy and delivered when a view attaches.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setup(vehicle, secondsLeft)
        }
        // Reached only when at least one view got the call directly. For a OneExecution command,
        // afterApply removes it from the queue so it is not replayed again.
        viewCommands.afterApply(command)
    }

    override fun showNearestParking() {
        val command = ShowNearestParkingCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showNearestParking()
        }
        viewCommands.afterApply(command)
    }

    override fun showNetworkError() {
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

    override fun showError(message: String?) {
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

    override fun showAuthorizationError() {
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

    /**
     * Because showLoading uses AddToEndSingle, a later call replaces an earlier one. For example,
     * true followed by false leaves only false for a view that attaches afterwards.
     */
    override fun showLoading(needShow: Boolean) {
        val command = ShowLoadingCommand(needShow)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showLoading(needShow)
        }
        viewCommands.afterApply(command)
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

    override fun closeDialog() {
        val command = CloseDialogCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.closeDialog()
        }
        viewCommands.afterApply(command)
    }

    override fun showBluetoothProgress(need: Boolean) {
        val command = ShowBluetoothProgressCommand(need)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showBluetoothProgress(need)
        }
        viewCommands.afterApply(command)
    }

    override fun showLocationError() {
        val command = ShowLocationErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showLocationError()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Stores the vehicle and secondsLeft so a recreated view is set up again with the newest
     * values. A second setup replaces the first in the queue.
     */
    inner class SetupCommand(
        val vehicle: Vehicle?,
        val secondsLeft: Long
    ) : ViewCommand<LowBatteryView>("setup", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LowBatteryView) {
            view.setup(vehicle, secondsLeft)
        }
    }

    inner class ShowNearestParkingCommand : ViewCommand<LowBatteryView>("showNearestParking", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LowBatteryView) {
            view.showNearestParking()
        }
    }

    /**
     * Runs once and then leaves the queue, so a recreated view does not show the same network
     * error a second time.
     */
    inner class ShowNetworkErrorCommand : ViewCommand<LowBatteryView>("showNetworkError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: LowBatteryView) {
            view.showNetworkError()
        }
    }

    /**
     * The message is kept as given, null included, and is passed unchanged to the view once.
     */
    inner class ShowErrorCommand(
        val message: String?
    ) : ViewCommand<LowBatteryView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: LowBatteryView) {
            view.showError(message)
        }
    }

    /**
     * Skip commands are never queued. This error reaches only the views attached at call time and
     * is lost if none is attached.
     */
    inner class ShowAuthorizationErrorCommand : ViewCommand<LowBatteryView>("showAuthorizationError", SkipStrategy::class.java) {
        override fun apply(view: LowBatteryView) {
            view.showAuthorizationError()
        }
    }

    inner class ShowNotFoundErrorCommand : ViewCommand<LowBatteryView>("showNotFoundError", SkipStrategy::class.java) {
        override fun apply(view: LowBatteryView) {
            view.showNotFoundError()
        }
    }

    inner class ShowInternalServerErrorCommand : ViewCommand<LowBatteryView>("showInternalServerError", SkipStrategy::class.java) {
        override fun apply(view: LowBatteryView) {
            view.showInternalServerError()
        }
    }

    inner class ShowBadGatewayErrorCommand : ViewCommand<LowBatteryView>("showBadGatewayError", SkipStrategy::class.java) {
        override fun apply(view: LowBatteryView) {
            view.showBadGatewayError()
        }
    }

    inner class ShowLoadingCommand(
        val needShow: Boolean
    ) : ViewCommand<LowBatteryView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LowBatteryView) {
            view.showLoading(needShow)
        }
    }

    /**
     * Like the other one-shot errors, this stays queued while no view is attached and is dropped
     * after its first delivery.
     */
    inner class ShowUnknownErrorCommand : ViewCommand<LowBatteryView>("showUnknownError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: LowBatteryView) {
            view.showUnknownError()
        }
    }

    /**
     * Kept as the newest command of its type, so a view attaching after the call still receives
     * closeDialog.
     */
    inner class CloseDialogCommand : ViewCommand<LowBatteryView>("closeDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LowBatteryView) {
            view.closeDialog()
        }
    }

    /**
     * Only the latest true or false value is replayed, so a re-attached view shows the current
     * Bluetooth progress state.
     */
    inner class ShowBluetoothProgressCommand(
        val need: Boolean
    ) : ViewCommand<LowBatteryView>("showBluetoothProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LowBatteryView) {
            view.showBluetoothProgress(need)
        }
    }

    /**
     * Unlike the other errors, this one uses AddToEndSingle, so it is replayed to every newly
     * attached view until another command of this type replaces it.
     */
    inner class ShowLocationErrorCommand : ViewCommand<LowBatteryView>("showLocationError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LowBatteryView) {
            view.showLocationError()
        }
    }
}
