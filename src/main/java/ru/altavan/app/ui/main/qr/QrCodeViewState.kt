/*
 * Records every QrCodeView call as a command so the screen state can be rebuilt when a view
 * detaches and attaches again. Each override builds a command and lets its strategy update the
 * stored queue through beforeApply. It stops there if no view is attached; otherwise it forwards
 * the call to every attached view and then lets the strategy prune the queue through afterApply.
 * The inner command classes hold the call's arguments and replay them through apply when a view
 * attaches. Whether a call is kept is decided only by the strategy class passed with each
 * command's tag.
 */
package ru.altavan.app.ui.main.qr

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.qr.data.QrVehicleData

/**
 * Implements QrCodeView itself, so the presenter calls these methods as if on a real view.
 * MvpViewState supplies viewCommands, views and hasNotView.
 */
class `QrCodeView$$State` : MvpViewState<QrCodeView>(), QrCodeView {

    /**
     * Every method here follows the same four steps. beforeApply has to run before the hasNotView
     * check, so the command is queued even with no view attached; otherwise the call would be lost
     * instead of replayed on attach.
     */
    override fun resumeScan() {
        val command = ResumeScanCommand()
        viewCommands.beforeApply(command)

        // With no view attached, the method returns before afterApply, so only the strategy's add
        // step has run. A one-execution command therefore stays queued until a view attaches and
        // receives it.
        if (hasNotView()) return

        views.forEach { it.resumeScan() }

        // afterApply runs only after all attached views have received the call. This is where a
        // one-execution command leaves the queue.
        viewCommands.afterApply(command)
    }

    override fun closeQrScreen() {
        val command = CloseQrScreenCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.closeQrScreen() }

        viewCommands.afterApply(command)
    }

    /**
     * Both arguments are captured in the command, so a view that attaches later is shown the same
     * vehicle number and booking model.
     */
    override fun showChosenVehicleInterface(vehicleNumber: String, bookingModel: RecyclerAdapterItem) {
        val command = ShowChosenVehicleInterfaceCommand(vehicleNumber, bookingModel)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showChosenVehicleInterface(vehicleNumber, bookingModel) }

        viewCommands.afterApply(command)
    }

    override fun showVehicleSelectedInfo(vehicleData: QrVehicleData) {
        val command = ShowVehicleSelectedInfoCommand(vehicleData)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showVehicleSelectedInfo(vehicleData) }

        viewCommands.afterApply(command)
    }

    override fun hideSelectedVehiclePanel() {
        val command = HideSelectedVehiclePanelCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.hideSelectedVehiclePanel() }

        viewCommands.afterApply(command)
    }

    override fun showBindCardScreen(source: String) {
        val command = ShowBindCardScreenCommand(source)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showBindCardScreen(source) }

        viewCommands.afterApply(command)
    }

    override fun showDepositNotEnoughDialog() {
        val command = ShowDepositNotEnoughDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showDepositNotEnoughDialog() }

        viewCommands.afterApply(command)
    }

    override fun showDebtDialog() {
        val command = ShowDebtDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showDebtDialog() }

        viewCommands.afterApply(command)
    }

    /**
     * error may be null. It is stored and replayed as null, with no check.
     */
    override fun showErrorVehicleInterface(error: String?) {
        val command = ShowErrorVehicleInterfaceCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showErrorVehicleInterface(error) }

        viewCommands.afterApply(command)
    }

    override fun setScanButtonsVisibility(isVisible: Boolean) {
        val command = SetScanButtonsVisibilityCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setScanButtonsVisibility(isVisible) }

        viewCommands.afterApply(command)
    }

    /**
     * The overrides from here on cover BaseView's error and loading calls, using the same pattern
     * as the QR-specific ones above.
     */
    override fun showNetworkError() {
        val command = ShowNetworkErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showNetworkError() }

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
     * delay is passed through unchanged. Because its command uses SkipStrategy, a showLoading
     * issued while no view is attached is dropped.
     */
    override fun showLoading(delay: Long) {
        val command = ShowLoadingCommand(delay)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showLoading(delay) }

        viewCommands.afterApply(command)
    }

    /**
     * Unlike showLoading, this call is queued. If no view is attached, hideLoading is stored and
     * delivered once when a view attaches, so a view can receive a hide with no show before it.
     */
    override fun hideLoading() {
        val command = HideLoadingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.hideLoading() }

        viewCommands.afterApply(command)
    }

    /**
     * OneExecutionStateStrategy keeps the command in the queue until it has been applied once,
     * then removes it in afterApply.
     */
    inner class HideLoadingCommand : ViewCommand<QrCodeView>("hideLoading", OneExecutionStateStrategy::class.java) {

        override fun apply(view: QrCodeView) {
            view.hideLoading()
        }
    }

    /**
     * SkipStrategy never stores the command, so only views attached at call time see it.
     */
    inner class ShowLoadingCommand(val delay: Long) : ViewCommand<QrCodeView>("showLoading", SkipStrategy::class.java) {

        override fun apply(view: QrCodeView) {
            view.showLoading(delay)
        }
    }

    /**
     * Every error command from here through ShowNetworkErrorCommand uses SkipStrategy. They reach
     * only views attached at the time and are not replayed after a reattach.
     */
    inner class ShowBadGatewayErrorCommand : ViewCommand<QrCodeView>("showBadGatewayError", SkipStrategy::class.java) {

        override fun apply(view: QrCodeView) {
            view.showBadGatewayError()
        }
    }

    inner class ShowInternalServerErrorCommand : ViewCommand<QrCodeView>("showInternalServerError", SkipStrategy::class.java) {

        override fun apply(view: QrCodeView) {
            view.showInternalServerError()
        }
    }

    inner class ShowNotFoundErrorCommand : ViewCommand<QrCodeView>("showNotFoundError", SkipStrategy::class.java) {

        override fun apply(view: QrCodeView) {
            view.showNotFoundError()
        }
    }

    inner class ShowAuthorizationErrorCommand : ViewCommand<QrCodeView>("showAuthorizationError", SkipStrategy::class.java) {

        override fun apply(view: QrCodeView) {
            view.showAuthorizationError()
        }
    }

    /**
     * Uses the same SkipStrategy as the annotation on QrCodeView.showErrorPlaceHolder, so the
     * placeholder state is not restored on reattach.
     */
    inner class ShowErrorPlaceHolderCommand(val show: Boolean, val error: String) : ViewCommand<QrCodeView>("showErrorPlaceHolder", SkipStrategy::class.java) {

        override fun apply(view: QrCodeView) {
            view.showErrorPlaceHolder(show, error)
        }
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<QrCodeView>("showError", SkipStrategy::class.java) {

        override fun apply(view: QrCodeView) {
            view.showError(message)
        }
    }

    inner class ShowUnknownErrorCommand : ViewCommand<QrCodeView>("showUnknownError", SkipStrategy::class.java) {

        override fun apply(view: QrCodeView) {
            view.showUnknownError()
        }
    }

    inner class ShowNetworkErrorCommand : ViewCommand<QrCodeView>("showNetworkError", SkipStrategy::class.java) {

        override fun apply(view: QrCodeView) {
            view.showNetworkError()
        }
    }

    /**
     * AddToEndSingleStrategy replaces any earlier command with the same tag. After
     * setScanButtonsVisibility(false) followed by setScanButtonsVisibility(true), only the true
     * call is replayed to a new view.
     */
    inner class SetScanButtonsVisibilityCommand(val isVisible: Boolean) : ViewCommand<QrCodeView>("setScanButtonsVisibility", AddToEndSingleStrategy::class.java) {

        override fun apply(view: QrCodeView) {
            view.setScanButtonsVisibility(isVisible)
        }
    }

    /**
     * Every command from here to the end also uses AddToEndSingleStrategy. Each tag keeps only its
     * latest call, but different tags stack: showVehicleSelectedInfo followed by
     * hideSelectedVehiclePanel are both replayed, in that order.
     */
    inner class ShowErrorVehicleInterfaceCommand(val error: String?) : ViewCommand<QrCodeView>("showErrorVehicleInterface", AddToEndSingleStrategy::class.java) {

        override fun apply(view: QrCodeView) {
            view.showErrorVehicleInterface(error)
        }
    }

    /**
     * The command stays in the queue and is replayed to each view that attaches later. Only a new
     * showDebtDialog call with this tag replaces it.
     */
    inner class ShowDebtDialogCommand : ViewCommand<QrCodeView>("showDebtDialog", AddToEndSingleStrategy::class.java) {

        override fun apply(view: QrCodeView) {
            view.showDebtDialog()
        }
    }

    inner class ShowDepositNotEnoughDialogCommand : ViewCommand<QrCodeView>("showDepositNotEnoughDialog", AddToEndSingleStrategy::class.java) {

        override fun apply(view: QrCodeView) {
            view.showDepositNotEnoughDialog()
        }
    }

    inner class ShowBindCardScreenCommand(val source: String) : ViewCommand<QrCodeView>("showBindCardScreen", AddToEndSingleStrategy::class.java) {

        override fun apply(view: QrCodeView) {
            view.showBindCardScreen(source)
        }
    }

    inner class HideSelectedVehiclePanelCommand : ViewCommand<QrCodeView>("hideSelectedVehiclePanel", AddToEndSingleStrategy::class.java) {

        override fun apply(view: QrCodeView) {
            view.hideSelectedVehiclePanel()
        }
    }

    inner class ShowVehicleSelectedInfoCommand(val vehicleData: QrVehicleData) : ViewCommand<QrCodeView>("showVehicleSelectedInfo", AddToEndSingleStrategy::class.java) {

        override fun apply(view: QrCodeView) {
            view.showVehicleSelectedInfo(vehicleData)
        }
    }

    /**
     * The tag is the method name, so choosing a second vehicle replaces the first command in the
     * queue rather than adding another.
     */
    inner class ShowChosenVehicleInterfaceCommand(val vehicleNumber: String, val bookingModel: RecyclerAdapterItem) : ViewCommand<QrCodeView>("showChosenVehicleInterface", AddToEndSingleStrategy::class.java) {

        override fun apply(view: QrCodeView) {
            view.showChosenVehicleInterface(vehicleNumber, bookingModel)
        }
    }

    /**
     * This command is kept in the queue like the others, so a view that attaches after it was
     * issued receives closeQrScreen during replay.
     */
    inner class CloseQrScreenCommand : ViewCommand<QrCodeView>("closeQrScreen", AddToEndSingleStrategy::class.java) {

        override fun apply(view: QrCodeView) {
            view.closeQrScreen()
        }
    }

    /**
     * resumeScan and closeQrScreen have different tags, so both can sit in the queue at once.
     * Replay follows the order of their latest calls.
     */
    inner class ResumeScanCommand : ViewCommand<QrCodeView>("resumeScan", AddToEndSingleStrategy::class.java) {

        override fun apply(view: QrCodeView) {
            view.resumeScan()
        }
    }
}
