/*
 * Records every call made on a deposit-upgrade screen's view, so a view that is detached or
 * recreated can be brought back to the right state. Each overriding method wraps its arguments in
 * a matching command object and hands it to the inherited command queue through beforeApply. It
 * returns early if no view is attached; otherwise it forwards the call to every attached view and
 * then calls afterApply. The strategy class named in each command decides whether that command
 * stays queued for replay, replaces an earlier one, or is dropped.
 */
package ru.altavan.app.ui.depositUpgrade

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import ru.altavan.app.data.api.model.CardsResponse
import ru.altavan.app.data.api.model.PackagesResponseData

/**
 * The views set and the viewCommands queue come from MvpViewState; when a view attaches, the
 * commands still in the queue are run against it in order.
 */
class `DepositUpgradeView$$State` : MvpViewState<DepositUpgradeView>(), DepositUpgradeView {

    override fun close() {
        val command = CloseCommand()
        // The command is queued before the view check so that a call made while no view is
        // attached is still kept for later replay, when its strategy allows that.
        viewCommands.beforeApply(command)

        // With no view attached the method returns before afterApply, so a command whose strategy
        // would remove it after execution stays queued until a view receives it.
        if (hasNotView()) {
            return
        }

        // More than one view can be attached, and each one gets the same call in turn.
        for (view in views) {
            view.close()
        }

        // afterApply lets the strategy drop the command once it has run; for the one-shot error
        // commands below this is what stops them from replaying on the next attach.
        viewCommands.afterApply(command)
    }

    /**
     * The deposit object is kept inside the command so the same data can be shown again after the
     * view is recreated.
     */
    override fun showDepositInfo(deposit: PackagesResponseData) {
        val command = ShowDepositInfoCommand(deposit)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showDepositInfo(deposit)
        }

        viewCommands.afterApply(command)
    }

    override fun showNoDepositError() {
        val command = ShowNoDepositErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showNoDepositError()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Only the newest card list is kept for replay, because a later showCards replaces an earlier
     * queued ShowCardsCommand.
     */
    override fun showCards(cards: List<CardsResponse>) {
        val command = ShowCardsCommand(cards)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showCards(cards)
        }

        viewCommands.afterApply(command)
    }

    override fun showAttachCardButton() {
        val command = ShowAttachCardButtonCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showAttachCardButton()
        }

        viewCommands.afterApply(command)
    }

    override fun activatePayButton() {
        val command = ActivatePayButtonCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.activatePayButton()
        }

        viewCommands.afterApply(command)
    }

    override fun showPaySuccess() {
        val command = ShowPaySuccessCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showPaySuccess()
        }

        viewCommands.afterApply(command)
    }

    /**
     * A network error raised while the screen is detached is not lost: it waits in the queue and
     * is shown once to the next view that attaches.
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

        viewCommands.afterApply(command)
    }

    /**
     * If showError is called twice while detached, both commands stay queued, since the one-shot
     * strategy does not merge them, and both are shown on attach before being removed.
     */
    override fun showError(errorMessage: String) {
        val command = ShowErrorCommand(errorMessage)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showError(errorMessage)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Authorization, not-found, internal-server and bad-gateway errors use SkipStrategy. They
     * reach only views attached at the moment of the call and are never replayed.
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
     * Example: showLoading(true) and then showLoading(false) while detached leave only the false
     * command in the queue, so the next view attaches without a spinner.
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

    /**
     * closeDialog is kept under the replace-same-class rule, so after recreation the view gets at
     * most one pending closeDialog call.
     */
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

    /**
     * The need flag is stored in the command; as with showLoading, only the last value is
     * replayed.
     */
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
     * AddToEndSingleStrategy removes any queued command of the same class and appends this one, so
     * the replay state holds only the latest location-error call.
     */
    inner class ShowLocationErrorCommand : ViewCommand<DepositUpgradeView>("showLocationError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DepositUpgradeView) {
            view.showLocationError()
        }
    }

    /**
     * The Boolean is held as a property because the command can run long after the call that
     * created it, once for each view that attaches.
     */
    inner class ShowBluetoothProgressCommand(val need: Boolean) : ViewCommand<DepositUpgradeView>("showBluetoothProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DepositUpgradeView) {
            view.showBluetoothProgress(need)
        }
    }

    inner class CloseDialogCommand : ViewCommand<DepositUpgradeView>("closeDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DepositUpgradeView) {
            view.closeDialog()
        }
    }

    /**
     * OneExecutionStateStrategy appends the command and removes it after it has been delivered, so
     * the unknown-error message is shown once and not again after rotation.
     */
    inner class ShowUnknownErrorCommand : ViewCommand<DepositUpgradeView>("showUnknownError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositUpgradeView) {
            view.showUnknownError()
        }
    }

    /**
     * The string passed to the ViewCommand constructor is a tag naming the view method that this
     * command calls.
     */
    inner class ShowLoadingCommand(val needShow: Boolean) : ViewCommand<DepositUpgradeView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DepositUpgradeView) {
            view.showLoading(needShow)
        }
    }

    /**
     * SkipStrategy leaves the queue unchanged, so a bad-gateway error raised with no view attached
     * is discarded.
     */
    inner class ShowBadGatewayErrorCommand : ViewCommand<DepositUpgradeView>("showBadGatewayError", SkipStrategy::class.java) {
        override fun apply(view: DepositUpgradeView) {
            view.showBadGatewayError()
        }
    }

    inner class ShowInternalServerErrorCommand : ViewCommand<DepositUpgradeView>("showInternalServerError", SkipStrategy::class.java) {
        override fun apply(view: DepositUpgradeView) {
            view.showInternalServerError()
        }
    }

    inner class ShowNotFoundErrorCommand : ViewCommand<DepositUpgradeView>("showNotFoundError", SkipStrategy::class.java) {
        override fun apply(view: DepositUpgradeView) {
            view.showNotFoundError()
        }
    }

    inner class ShowAuthorizationErrorCommand : ViewCommand<DepositUpgradeView>("showAuthorizationError", SkipStrategy::class.java) {
        override fun apply(view: DepositUpgradeView) {
            view.showAuthorizationError()
        }
    }

    /**
     * The constructor argument is named message here, while the calling method names it
     * errorMessage; the same string reaches the view.
     */
    inner class ShowErrorCommand(val message: String) : ViewCommand<DepositUpgradeView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositUpgradeView) {
            view.showError(message)
        }
    }

    inner class ShowNetworkErrorCommand : ViewCommand<DepositUpgradeView>("showNetworkError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositUpgradeView) {
            view.showNetworkError()
        }
    }

    /**
     * Pay success is kept in the replay state rather than run once, so a view recreated after
     * payment is shown the success result again.
     */
    inner class ShowPaySuccessCommand : ViewCommand<DepositUpgradeView>("showPaySuccess", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DepositUpgradeView) {
            view.showPaySuccess()
        }
    }

    inner class ActivatePayButtonCommand : ViewCommand<DepositUpgradeView>("activatePayButton", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DepositUpgradeView) {
            view.activatePayButton()
        }
    }

    inner class ShowAttachCardButtonCommand : ViewCommand<DepositUpgradeView>("showAttachCardButton", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DepositUpgradeView) {
            view.showAttachCardButton()
        }
    }

    /**
     * The command holds the list it was given; the view receives that same list object on every
     * replay.
     */
    inner class ShowCardsCommand(val cards: List<CardsResponse>) : ViewCommand<DepositUpgradeView>("showCards", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DepositUpgradeView) {
            view.showCards(cards)
        }
    }

    inner class ShowNoDepositErrorCommand : ViewCommand<DepositUpgradeView>("showNoDepositError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DepositUpgradeView) {
            view.showNoDepositError()
        }
    }

    /**
     * The deposit shown on replay is the one passed to the latest showDepositInfo call, because
     * the earlier ShowDepositInfoCommand is removed when a new one is queued.
     */
    inner class ShowDepositInfoCommand(val deposit: PackagesResponseData) : ViewCommand<DepositUpgradeView>("showDepositInfo", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DepositUpgradeView) {
            view.showDepositInfo(deposit)
        }
    }

    /**
     * A close request stays queued, so a view that attaches after close was called is closed
     * straight away.
     */
    inner class CloseCommand : ViewCommand<DepositUpgradeView>("close", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DepositUpgradeView) {
            view.close()
        }
    }
}
