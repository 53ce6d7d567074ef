/*
 * Records and forwards every call made on the dialog's view, so a presenter can drive a view that
 * may be detached, for example while the dialog is being recreated. Each override wraps its
 * arguments in a matching inner command. It hands the command to the shared viewCommands queue,
 * calls every attached view directly, and then lets the queue finish the command. Each command's
 * strategy decides whether it is kept and replayed later: AddToEndSingleStrategy keeps only the
 * latest call of that kind, OneExecutionStateStrategy keeps it until it has run once, and
 * SkipStrategy drops it if no view is attached at that moment.
 */
package ru.altavan.app.ui.main.bicycleFinishRentHintDialog

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.RentFinishingZoneCondition

/**
 * Acts both as the view seen by the presenter and as the store of commands that Moxy's
 * MvpViewState replays into a view when one attaches, so the methods below must not touch views
 * outside the views set they inherit.
 */
class `BicycleFinishRentHintView$$State` : MvpViewState<BicycleFinishRentHintView>(), BicycleFinishRentHintView {

    override fun setup(
        activityData: ActivityData,
        conditionCondition: RentFinishingZoneCondition
    ) {
        // The command is built before anything else because the queue needs it both before and
        // after the views are called, and its arguments are kept in the command's fields.
        val command = SetupCommand(activityData, conditionCondition)
        // beforeApply lets the strategy place the command in the queue first. SetupCommand uses
        // SkipStrategy, so nothing is queued here, and a setup made while no view is attached is
        // lost. It is also not replayed when a view attaches again.
        viewCommands.beforeApply(command)
        // Returning here skips afterApply on purpose. A command that was queued stays queued until
        // a view attaches, and then the queue replays it.
        if (hasNotView()) return
        // All attached views get the call in iteration order. With zero views the early return
        // above has already handled the call.
        for (view in views) {
            view.setup(activityData, conditionCondition)
        }
        // afterApply runs only after a live delivery. This step lets OneExecutionStateStrategy
        // remove a command that has now run, so it is not shown a second time on the next attach.
        viewCommands.afterApply(command)
    }

    override fun showBluetoothButton(needShow: Boolean) {
        val command = ShowBluetoothButtonCommand(needShow)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showBluetoothButton(needShow)
        }
        viewCommands.afterApply(command)
    }

    /**
     * FinishCommand uses SkipStrategy, so a finish requested while no view is attached never
     * reaches any view later.
     */
    override fun finish() {
        val command = FinishCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.finish()
        }
        viewCommands.afterApply(command)
    }

    override fun showBluetoothConnectionProgress(need: Boolean) {
        val command = ShowBluetoothConnectionProgressCommand(need)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showBluetoothConnectionProgress(need)
        }
        viewCommands.afterApply(command)
    }

    override fun prepareBluetooth() {
        val command = PrepareBluetoothCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.prepareBluetooth()
        }
        viewCommands.afterApply(command)
    }

    override fun showOfoBleHelp() {
        val command = ShowOfoBleHelpCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showOfoBleHelp()
        }
        viewCommands.afterApply(command)
    }

    override fun showWaitForDevice(need: Boolean) {
        val command = ShowWaitForDeviceCommand(need)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showWaitForDevice(need)
        }
        viewCommands.afterApply(command)
    }

    override fun showNetworkError() {
        val command = ShowNetworkErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showNetworkError()
        }
        viewCommands.afterApply(command)
    }

    /**
     * With no view attached, showError("a") and then showError("b") both stay queued under
     * OneExecutionStateStrategy. Each is delivered once, in that order, when a view attaches, and
     * then both are removed.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showError(message)
        }
        viewCommands.afterApply(command)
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

    override fun showNotFoundError() {
        val command = ShowNotFoundErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showNotFoundError()
        }
        viewCommands.afterApply(command)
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

    override fun showBadGatewayError() {
        val command = ShowBadGatewayErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showBadGatewayError()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Under AddToEndSingleStrategy, showLoading(true) followed by showLoading(false) while
     * detached leaves only the false command. A view that attaches later therefore ends up with
     * loading hidden, and the stale true is never applied.
     */
    override fun showLoading(needShow: Boolean) {
        val command = ShowLoadingCommand(needShow)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showLoading(needShow)
        }
        viewCommands.afterApply(command)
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

    override fun closeDialog() {
        val command = CloseDialogCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.closeDialog()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Like showLoading, only the latest progress flag survives for replay, because its command
     * class uses AddToEndSingleStrategy.
     */
    override fun showBluetoothProgress(need: Boolean) {
        val command = ShowBluetoothProgressCommand(need)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showBluetoothProgress(need)
        }
        viewCommands.afterApply(command)
    }

    override fun showLocationError() {
        val command = ShowLocationErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showLocationError()
        }
        viewCommands.afterApply(command)
    }

    /**
     * No arguments are stored, and AddToEndSingleStrategy keeps at most one instance in the queue.
     * A view attaching after any number of location errors sees the error once.
     */
    inner class ShowLocationErrorCommand internal constructor() :
        ViewCommand<BicycleFinishRentHintView>("showLocationError", AddToEndSingleStrategy::class.java) {

        override fun apply(view: BicycleFinishRentHintView) {
            view.showLocationError()
        }
    }

    /**
     * need is stored in a field so that a later replay applies the same value that was passed to
     * the original call.
     */
    inner class ShowBluetoothProgressCommand internal constructor(
        @JvmField val need: Boolean
    ) : ViewCommand<BicycleFinishRentHintView>("showBluetoothProgress", AddToEndSingleStrategy::class.java) {

        override fun apply(view: BicycleFinishRentHintView) {
            view.showBluetoothProgress(need)
        }
    }

    /**
     * Closing is kept for replay under AddToEndSingleStrategy. A view attaching after closeDialog
     * was called while detached is told to close as soon as it attaches.
     */
    inner class CloseDialogCommand internal constructor() :
        ViewCommand<BicycleFinishRentHintView>("closeDialog", AddToEndSingleStrategy::class.java) {

        override fun apply(view: BicycleFinishRentHintView) {
            view.closeDialog()
        }
    }

    /**
     * OneExecutionStateStrategy queues each call separately. Two unknown errors raised while
     * detached are both shown on attach, and neither is shown again after that.
     */
    inner class ShowUnknownErrorCommand internal constructor() :
        ViewCommand<BicycleFinishRentHintView>("showUnknownError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: BicycleFinishRentHintView) {
            view.showUnknownError()
        }
    }

    inner class ShowLoadingCommand internal constructor(
        @JvmField val needShow: Boolean
    ) : ViewCommand<BicycleFinishRentHintView>("showLoading", AddToEndSingleStrategy::class.java) {

        override fun apply(view: BicycleFinishRentHintView) {
            view.showLoading(needShow)
        }
    }

    /**
     * The HTTP-style error commands from here down to ShowAuthorizationErrorCommand all use
     * SkipStrategy. If such an error happens while no view is attached, it is never shown.
     */
    inner class ShowBadGatewayErrorCommand internal constructor() :
        ViewCommand<BicycleFinishRentHintView>("showBadGatewayError", SkipStrategy::class.java) {

        override fun apply(view: BicycleFinishRentHintView) {
            view.showBadGatewayError()
        }
    }

    inner class ShowInternalServerErrorCommand internal constructor() :
        ViewCommand<BicycleFinishRentHintView>("showInternalServerError", SkipStrategy::class.java) {

        override fun apply(view: BicycleFinishRentHintView) {
            view.showInternalServerError()
        }
    }

    inner class ShowNotFoundErrorCommand internal constructor() :
        ViewCommand<BicycleFinishRentHintView>("showNotFoundError", SkipStrategy::class.java) {

        override fun apply(view: BicycleFinishRentHintView) {
            view.showNotFoundError()
        }
    }

    inner class ShowAuthorizationErrorCommand internal constructor() :
        ViewCommand<BicycleFinishRentHintView>("showAuthorizationError", SkipStrategy::class.java) {

        override fun apply(view: BicycleFinishRentHintView) {
            view.showAuthorizationError()
        }
    }

    /**
     * message is held until the command runs. Because the command is removed only after a live
     * delivery, the text survives any number of detach periods until one view displays it.
     */
    inner class ShowErrorCommand internal constructor(
        @JvmField val message: String
    ) : ViewCommand<BicycleFinishRentHintView>("showError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: BicycleFinishRentHintView) {
            view.showError(message)
        }
    }

    inner class ShowNetworkErrorCommand internal constructor() :
        ViewCommand<BicycleFinishRentHintView>("showNetworkError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: BicycleFinishRentHintView) {
            view.showNetworkError()
        }
    }

    /**
     * The field is named needShow, but it receives the need argument of showWaitForDevice. It is
     * passed back unchanged in apply.
     */
    inner class ShowWaitForDeviceCommand internal constructor(
        @JvmField val needShow: Boolean
    ) : ViewCommand<BicycleFinishRentHintView>("showWaitForDevice", SkipStrategy::class.java) {

        override fun apply(view: BicycleFinishRentHintView) {
            view.showWaitForDevice(needShow)
        }
    }

    inner class ShowOfoBleHelpCommand internal constructor() :
        ViewCommand<BicycleFinishRentHintView>("showOfoBleHelp", SkipStrategy::class.java) {

        override fun apply(view: BicycleFinishRentHintView) {
            view.showOfoBleHelp()
        }
    }

    /**
     * A Bluetooth preparation requested with no attached view is not retried on attach, so the
     * caller must call prepareBluetooth again once a view is present.
     */
    inner class PrepareBluetoothCommand internal constructor() :
        ViewCommand<BicycleFinishRentHintView>("prepareBluetooth", SkipStrategy::class.java) {

        override fun apply(view: BicycleFinishRentHintView) {
            view.prepareBluetooth()
        }
    }

    /**
     * Both progress commands for Bluetooth differ in strategy. This connection-progress flag is
     * skipped when detached, while showBluetoothProgress keeps its latest value for replay.
     */
    inner class ShowBluetoothConnectionProgressCommand internal constructor(
        @JvmField val needShow: Boolean
    ) : ViewCommand<BicycleFinishRentHintView>("showBluetoothConnectionProgress", SkipStrategy::class.java) {

        override fun apply(view: BicycleFinishRentHintView) {
            view.showBluetoothConnectionProgress(needShow)
        }
    }

    inner class FinishCommand internal constructor() :
        ViewCommand<BicycleFinishRentHintView>("finish", SkipStrategy::class.java) {

        override fun apply(view: BicycleFinishRentHintView) {
            view.finish()
        }
    }

    /**
     * With SkipStrategy, the button's visibility is not restored for a view that attaches later.
     * The flag must be sent again after attaching.
     */
    inner class ShowBluetoothButtonCommand internal constructor(
        @JvmField val needShow: Boolean
    ) : ViewCommand<BicycleFinishRentHintView>("showBluetoothButton", SkipStrategy::class.java) {

        override fun apply(view: BicycleFinishRentHintView) {
            view.showBluetoothButton(needShow)
        }
    }

    /**
     * Holds the activity data and the zone condition exactly as passed to setup, under the field
     * names activityData and rentFinishingCondition. apply hands both back to the view in the same
     * order.
     */
    inner class SetupCommand internal constructor(
        @JvmField val activityData: ActivityData,
        @JvmField val rentFinishingCondition: RentFinishingZoneCondition
    ) : ViewCommand<BicycleFinishRentHintView>("setup", SkipStrategy::class.java) {

        override fun apply(view: BicycleFinishRentHintView) {
            view.setup(activityData, rentFinishingCondition)
        }
    }
}
