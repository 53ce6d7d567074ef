/*
 * Records each RentControlView call as a command object and plays it on the attached view, so the
 * dialog's screen state survives the view being detached and recreated. Every override builds its
 * matching inner command and hands it to viewCommands.beforeApply, which lets the command's
 * strategy update the stored queue. It returns early when no view is attached; otherwise it calls
 * the same method on each attached view and then calls afterApply, which lets the strategy drop
 * commands meant to run once. Each inner command keeps its arguments as fields, and its apply
 * method forwards them to a view when Moxy replays the queue on reattach.
 */
package ru.altavan.app.ui.main.rentControlDialog

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.RentFinishingZoneCondition
import ru.altavan.app.ui.main.activation.data.RentFinishAllowEntity

/**
 * Extends MvpViewState, which supplies the attached view list and the command queue, and
 * implements RentControlView, so a presenter calls it as if it were the view itself.
 */
class `RentControlView$$State` : MvpViewState<RentControlView>(), RentControlView {
    override fun setup(
        activityData: ActivityData,
        rentFinishingCondition: RentFinishingZoneCondition?
    ) {
        val command = SetupCommand(activityData, rentFinishingCondition)
        // beforeApply runs before the hasNotView check, so the command is queued even with no view
        // attached. Because SetupCommand uses AddToEndSingleStrategy, an earlier SetupCommand is
        // replaced. For example, setup(A) then setup(B) while detached leaves only B to replay.
        viewCommands.beforeApply(command)

        // With no view attached the method stops here. The queued command reaches the view later,
        // when one attaches, and afterApply is skipped for this call.
        if (hasNotView()) return

        views.forEach {
            it.setup(activityData, rentFinishingCondition)
        }

        // afterApply has to come after the loop, because a strategy such as
        // OneExecutionStateStrategy removes a command only once it has actually run on a view.
        viewCommands.afterApply(command)
    }

    override fun showLockCode(lockCode: String) {
        // ShowLockCodeCommand uses OneExecutionStateStrategy. It stays queued until a view
        // receives it and is then removed, so a reattached view is not shown the same lock code
        // again.
        val command = ShowLockCodeCommand(lockCode)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showLockCode(lockCode)
        }

        viewCommands.afterApply(command)
    }

    override fun showBicycleRentFinishHelp(activityData: ActivityData) {
        // Kept with AddToEndSingleStrategy, so the help for the most recent ActivityData is shown
        // again whenever a view reattaches.
        val command = ShowBicycleRentFinishHelpCommand(activityData)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showBicycleRentFinishHelp(activityData)
        }

        viewCommands.afterApply(command)
    }

    override fun showWaitingConfirmationInstruction() {
        // This command and the electro variant below both use AddToEndSingleStrategy. Each keeps
        // at most one stored copy of itself, so a new view gets the instruction again.
        val command = ShowWaitingConfirmationInstructionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showWaitingConfirmationInstruction()
        }

        viewCommands.afterApply(command)
    }

    override fun showWaitingElectroConfirmationInstruction() {
        val command = ShowWaitingElectroConfirmationInstructionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showWaitingElectroConfirmationInstruction()
        }

        viewCommands.afterApply(command)
    }

    override fun updateRentConditionState(
        activityData: ActivityData,
        rentFinishingCondition: RentFinishingZoneCondition?
    ) {
        // Only the latest pair of activityData and rentFinishingCondition is kept for replay. A
        // null condition is stored and forwarded unchanged.
        val command = UpdateRentConditionStateCommand(activityData, rentFinishingCondition)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.updateRentConditionState(activityData, rentFinishingCondition)
        }

        viewCommands.afterApply(command)
    }

    override fun finish() {
        // FinishCommand uses AddToEndSingleStrategy, so it remains in the queue after running and
        // is applied again to any view that later attaches.
        val command = FinishCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.finish()
        }

        viewCommands.afterApply(command)
    }

    override fun prepareBluetooth() {
        // Stored with OneExecutionStateStrategy: it runs once on a view and then leaves the queue,
        // so reattaching does not repeat the preparation.
        val command = PrepareBluetoothCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.prepareBluetooth()
        }

        viewCommands.afterApply(command)
    }

    override fun showNinebotVideoInstruction() {
        // Show and hide both use OneExecutionStateStrategy. Neither stays queued after running, so
        // a recreated view does not replay the video instruction's visibility.
        val command = ShowNinebotVideoInstructionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showNinebotVideoInstruction()
        }

        viewCommands.afterApply(command)
    }

    override fun hideNinebotVideoInstruction() {
        val command = HideNinebotVideoInstructionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.hideNinebotVideoInstruction()
        }

        viewCommands.afterApply(command)
    }

    override fun onNinebotLockClosed(value: String) {
        // Repeated calls replace the stored command, so a view attaching later receives only the
        // last value passed.
        val command = OnNinebotLockClosedCommand(value)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onNinebotLockClosed(value)
        }

        viewCommands.afterApply(command)
    }

    override fun openEndingScreen(activatedRate: RentFinishAllowEntity) {
        // Queued once and removed after a view handles it, so the ending screen opens a single
        // time even if views are recreated afterwards.
        val command = OpenEndingScreenCommand(activatedRate)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.openEndingScreen(activatedRate)
        }

        viewCommands.afterApply(command)
    }

    override fun showNetworkError() {
        // Network, generic and unknown errors use OneExecutionStateStrategy. They are held until a
        // view shows them once and then discarded.
        val command = ShowNetworkErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showNetworkError()
        }

        viewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showError(message)
        }

        viewCommands.afterApply(command)
    }

    override fun showAuthorizationError() {
        // This error and the not-found, internal-server and bad-gateway errors use SkipStrategy.
        // No command is kept, so if no view is attached at this moment the error is lost rather
        // than shown later.
        val command = ShowAuthorizationErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showAuthorizationError()
        }

        viewCommands.afterApply(command)
    }

    override fun showNotFoundError() {
        val command = ShowNotFoundErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showNotFoundError()
        }

        viewCommands.afterApply(command)
    }

    override fun showInternalServerError() {
        val command = ShowInternalServerErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showInternalServerError()
        }

        viewCommands.afterApply(command)
    }

    override fun showBadGatewayError() {
        val command = ShowBadGatewayErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showBadGatewayError()
        }

        viewCommands.afterApply(command)
    }

    override fun showLoading(needShow: Boolean) {
        // Only the latest ShowLoadingCommand is kept. For example, showLoading(true) followed by
        // showLoading(false) while detached replays just false, so a new view never starts with a
        // stale spinner.
        val command = ShowLoadingCommand(needShow)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showLoading(needShow)
        }

        viewCommands.afterApply(command)
    }

    override fun showUnknownError() {
        val command = ShowUnknownErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showUnknownError()
        }

        viewCommands.afterApply(command)
    }

    override fun closeDialog() {
        // CloseDialogCommand uses AddToEndSingleStrategy and stays queued, so a view that
        // reattaches after this call is closed again.
        val command = CloseDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.closeDialog()
        }

        viewCommands.afterApply(command)
    }

    override fun showBluetoothProgress(need: Boolean) {
        // Only the latest needShow value for the Bluetooth progress is stored for replay.
        val command = ShowBluetoothProgressCommand(need)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showBluetoothProgress(need)
        }

        viewCommands.afterApply(command)
    }

    override fun showLocationError() {
        val command = ShowLocationErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showLocationError()
        }

        viewCommands.afterApply(command)
    }

    /**
     * The first constructor argument is the command's tag, which matches the forwarded method
     * name. The strategy class given next tells the queue how to keep or drop instances of this
     * command.
     */
    inner class ShowLocationErrorCommand :
        ViewCommand<RentControlView>("showLocationError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RentControlView) {
            view.showLocationError()
        }
    }

    inner class ShowBluetoothProgressCommand(val need: Boolean) :
        ViewCommand<RentControlView>("showBluetoothProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RentControlView) {
            view.showBluetoothProgress(need)
        }
    }

    inner class CloseDialogCommand :
        ViewCommand<RentControlView>("closeDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RentControlView) {
            view.closeDialog()
        }
    }

    inner class ShowUnknownErrorCommand :
        ViewCommand<RentControlView>("showUnknownError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RentControlView) {
            view.showUnknownError()
        }
    }

    /**
     * needShow is captured when the call is made, so a replayed command shows the value from that
     * call, not a current one.
     */
    inner class ShowLoadingCommand(val needShow: Boolean) :
        ViewCommand<RentControlView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RentControlView) {
            view.showLoading(needShow)
        }
    }

    /**
     * These SkipStrategy commands never enter the queue, so apply runs only through the direct
     * call above and never on replay.
     */
    inner class ShowBadGatewayErrorCommand :
        ViewCommand<RentControlView>("showBadGatewayError", SkipStrategy::class.java) {
        override fun apply(view: RentControlView) {
            view.showBadGatewayError()
        }
    }

    inner class ShowInternalServerErrorCommand :
        ViewCommand<RentControlView>("showInternalServerError", SkipStrategy::class.java) {
        override fun apply(view: RentControlView) {
            view.showInternalServerError()
        }
    }

    inner class ShowNotFoundErrorCommand : 
        ViewCommand<RentControlView>("showNotFoundError", SkipStrategy::class.java) {
        override fun apply(view: RentControlView) {
            view.showNotFoundError()
        }
    }

    inner class ShowAuthorizationErrorCommand :
        ViewCommand<RentControlView>("showAuthorizationError", SkipStrategy::class.java) {
        override fun apply(view: RentControlView) {
            view.showAuthorizationError()
        }
    }

    inner class ShowErrorCommand(val message: String) :
        ViewCommand<RentControlView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RentControlView) {
            view.showError(message)
        }
    }

    inner class ShowNetworkErrorCommand : 
        ViewCommand<RentControlView>("showNetworkError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RentControlView) {
            view.showNetworkError()
        }
    }

    /**
     * Holds the RentFinishAllowEntity reference until a view applies the command once.
     */
    inner class OpenEndingScreenCommand(val activatedRate: RentFinishAllowEntity) :
        ViewCommand<RentControlView>(
            "openEndingScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RentControlView) {
            view.openEndingScreen(activatedRate)
        }
    }

    /**
     * value is the only state carried, and a later call's command replaces this one in the queue.
     */
    inner class OnNinebotLockClosedCommand(val value: String) :
        ViewCommand<RentControlView>(
            "onNinebotLockClosed",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: RentControlView) {
            view.onNinebotLockClosed(value)
        }

    }

    inner class HideNinebotVideoInstructionCommand :
        ViewCommand<RentControlView>(
            "hideNinebotVideoInstruction",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RentControlView) {
            view.hideNinebotVideoInstruction()
        }

    }

    inner class ShowNinebotVideoInstructionCommand :
        ViewCommand<RentControlView>(
            "showNinebotVideoInstruction",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RentControlView) {
            view.showNinebotVideoInstruction()
        }

    }

    inner class PrepareBluetoothCommand :
        ViewCommand<RentControlView>(
            "prepareBluetooth",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RentControlView) {
            view.prepareBluetooth()
        }
    }

    inner class FinishCommand :
        ViewCommand<RentControlView>("finish", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RentControlView) {
            view.finish()
        }
    }

    /**
     * Both fields are kept as given; rentFinishingCondition may be null and is passed through
     * without a check.
     */
    inner class UpdateRentConditionStateCommand(
        val activityData: ActivityData,
        val rentFinishingCondition: RentFinishingZoneCondition?
    ) : ViewCommand<RentControlView>(
        "updateRentConditionState",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: RentControlView) {
            view.updateRentConditionState(activityData, rentFinishingCondition)
        }
    }

    inner class ShowWaitingElectroConfirmationInstructionCommand :
        ViewCommand<RentControlView>(
            "showWaitingElectroConfirmationInstruction",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: RentControlView) {
            view.showWaitingElectroConfirmationInstruction()
        }
    }

    inner class ShowWaitingConfirmationInstructionCommand :
        ViewCommand<RentControlView>(
            "showWaitingConfirmationInstruction",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: RentControlView) {
            view.showWaitingConfirmationInstruction()
        }
    }

    /**
     * Stores the ActivityData from the call so that a replay passes the same object to
     * showBicycleRentFinishHelp.
     */
    inner class ShowBicycleRentFinishHelpCommand(
        val activityData: ActivityData
    ) : ViewCommand<RentControlView>("showBicycleRentFinishHelp", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RentControlView) {
            view.showBicycleRentFinishHelp(activityData)
        }
    }

    inner class ShowLockCodeCommand(val lockCode: String) :
        ViewCommand<RentControlView>("showLockCode", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RentControlView) {
            view.showLockCode(lockCode)
        }
    }

    /**
     * The same argument pair as UpdateRentConditionStateCommand, but kept under its own tag and
     * class, so each one keeps its own latest copy in the queue.
     */
    inner class SetupCommand(
        val activityData: ActivityData, 
        val rentFinishingCondition: RentFinishingZoneCondition?
    ) : ViewCommand<RentControlView>("setup", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RentControlView) {
            view.setup(activityData, rentFinishingCondition)
        }
    }

}
