/*
 * Implements ImportantNewsView for Moxy by recording each call as a ViewCommand and forwarding it
 * to every attached view. Each method follows the same order: build the command, let
 * viewCommands.beforeApply store it according to its strategy, stop if no view is attached, call
 * the same method on each view, then call afterApply. Moxy replays the stored commands when a view
 * attaches or re-attaches. The strategy on each inner command class therefore decides what a
 * re-created dialog sees again. The command classes hold the call's arguments and reissue the call
 * in apply.
 */
package ru.altavan.app.ui.main.importantNews

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

import ru.altavan.app.data.api.model.ImportantNews

class `ImportantNewsView$$State` : MvpViewState<ImportantNewsView>(), ImportantNewsView {
    override fun showNews(news: ImportantNews) {
        val showNewsCommand =
            ShowNewsCommand(
                news
            )
        // beforeApply runs before the no-view check so the news is queued even while no dialog is
        // attached. Under OneExecutionStateStrategy, the next attached view then receives it.
        this.viewCommands.beforeApply(showNewsCommand)

        if (this.hasNotView()) {
            return
        }

        // Wrapping the views iterator in an Iterable lambda lets forEach visit each attached view.
        Iterable<ImportantNewsView> {
            this.views.iterator()
        }.forEach {
            it.showNews(news)
        }

        // afterApply lets the strategy drop a delivered command. For ShowNewsCommand this removes
        // it, so a view attached later does not receive the same news a second time.
        this.viewCommands.afterApply(showNewsCommand)
    }

    override fun showNetworkError() {
        val showNetworkErrorCommand =
            ShowNetworkErrorCommand()
        // Network errors use OneExecutionStateStrategy. One raised while no view is attached is
        // shown on the next attach, and only once.
        this.viewCommands.beforeApply(showNetworkErrorCommand)

        if (this.hasNotView()) {
            return
        }

        Iterable<ImportantNewsView> {
            this.views.iterator()
        }.forEach {
            it.showNetworkError()
        }

        this.viewCommands.afterApply(showNetworkErrorCommand)
    }

    override fun showError(message: String) {
        val showErrorCommand =
            ShowErrorCommand(
                message
            )
        // The message is kept inside the command, so a queued error replays with its original
        // text.
        this.viewCommands.beforeApply(showErrorCommand)

        if (this.hasNotView()) {
            return
        }

        Iterable<ImportantNewsView> {
            this.views.iterator()
        }.forEach {
            it.showError(message)
        }

        this.viewCommands.afterApply(showErrorCommand)
    }

    override fun showAuthorizationError() {
        val showAuthorizationErrorCommand =
            ShowAuthorizationErrorCommand()
        // Authorization, not-found, internal-server and bad-gateway errors use SkipStrategy.
        // Nothing is stored, so if no view is attached when one of them occurs, it is lost.
        this.viewCommands.beforeApply(showAuthorizationErrorCommand)

        if (this.hasNotView()) {
            return
        }

        Iterable<ImportantNewsView> {
            this.views.iterator()
        }.forEach {
            it.showAuthorizationError()
        }

        this.viewCommands.afterApply(showAuthorizationErrorCommand)
    }

    override fun showNotFoundError() {
        val showNotFoundErrorCommand =
            ShowNotFoundErrorCommand()
        this.viewCommands.beforeApply(showNotFoundErrorCommand)

        if (this.hasNotView()) {
            return
        }

        Iterable<ImportantNewsView> {
            this.views.iterator()
        }.forEach {
            it.showNotFoundError()
        }

        this.viewCommands.afterApply(showNotFoundErrorCommand)
    }

    override fun showInternalServerError() {
        val showInternalServerErrorCommand =
            ShowInternalServerErrorCommand()
        this.viewCommands.beforeApply(showInternalServerErrorCommand)

        if (this.hasNotView()) {
            return
        }

        Iterable<ImportantNewsView> {
            this.views.iterator()
        }.forEach {
            it.showInternalServerError()
        }

        this.viewCommands.afterApply(showInternalServerErrorCommand)
    }

    override fun showBadGatewayError() {
        val showBadGatewayErrorCommand =
            ShowBadGatewayErrorCommand()
        this.viewCommands.beforeApply(showBadGatewayErrorCommand)

        if (this.hasNotView()) {
            return
        }

        Iterable<ImportantNewsView> {
            this.views.iterator()
        }.forEach {
            it.showBadGatewayError()
        }

        this.viewCommands.afterApply(showBadGatewayErrorCommand)
    }

    override fun showLoading(needShow: Boolean) {
        val showLoadingCommand =
            ShowLoadingCommand(
                needShow
            )
        // AddToEndSingleStrategy replaces any earlier ShowLoadingCommand. A re-attached view
        // therefore gets only the latest needShow value, not every toggle.
        this.viewCommands.beforeApply(showLoadingCommand)

        if (this.hasNotView()) {
            return
        }

        Iterable<ImportantNewsView> {
            this.views.iterator()
        }.forEach {
            it.showLoading(needShow)
        }

        this.viewCommands.afterApply(showLoadingCommand)
    }

    override fun showUnknownError() {
        val showUnknownErrorCommand =
            ShowUnknownErrorCommand()
        // Like the network error, an unknown error is queued until one view has received it.
        this.viewCommands.beforeApply(showUnknownErrorCommand)

        if (this.hasNotView()) {
            return
        }

        Iterable<ImportantNewsView> {
            this.views.iterator()
        }.forEach {
            it.showUnknownError()
        }

        this.viewCommands.afterApply(showUnknownErrorCommand)
    }
    override fun closeDialog() {
        val closeDialogCommand =
            CloseDialogCommand()
        // closeDialog uses AddToEndSingleStrategy and is not removed after delivery, so it is
        // replayed to every later attach.
        this.viewCommands.beforeApply(closeDialogCommand)

        if (this.hasNotView()) {
            return
        }

        Iterable<ImportantNewsView> {
            this.views.iterator()
        }.forEach {
            it.closeDialog()
        }

        this.viewCommands.afterApply(closeDialogCommand)
    }

    override fun showBluetoothProgress(need: Boolean) {
        val showBluetoothProgressCommand =
            ShowBluetoothProgressCommand(
                need
            )
        // Only the last Bluetooth progress state is kept for replay, in the same way as
        // showLoading.
        this.viewCommands.beforeApply(showBluetoothProgressCommand)

        if (this.hasNotView()) {
            return
        }

        Iterable<ImportantNewsView> {
            this.views.iterator()
        }.forEach {
            it.showBluetoothProgress(need)
        }

        this.viewCommands.afterApply(showBluetoothProgressCommand)
    }

    override fun showLocationError() {
        val showLocationErrorCommand =
            ShowLocationErrorCommand()
        // Unlike the other errors, a location error uses AddToEndSingleStrategy and stays queued.
        // Each re-attach therefore receives it again, although the dialog's own showLocationError
        // does nothing.
        this.viewCommands.beforeApply(showLocationErrorCommand)

        if (this.hasNotView()) {
            return
        }

        Iterable<ImportantNewsView> {
            this.views.iterator()
        }.forEach {
            it.showLocationError()
        }

        this.viewCommands.afterApply(showLocationErrorCommand)
    }

    /**
     * The tag string and the strategy class describe the command to the view-state queue. apply
     * reissues showNews with the stored news object.
     */
    inner class ShowNewsCommand(@JvmField val news: ImportantNews) :
        ViewCommand<ImportantNewsView>(
            "showNews",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ImportantNewsView) {
            view.showNews(news
            )
        }
    }

    inner class ShowNetworkErrorCommand :
        ViewCommand<ImportantNewsView>(
            "showNetworkError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ImportantNewsView) {
            view.showNetworkError()
        }
    }

    inner class ShowErrorCommand(@JvmField val message: String) :
        ViewCommand<ImportantNewsView>(
            "showError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ImportantNewsView) {
            view.showError(message
            )
        }
    }

    /**
     * SkipStrategy commands still pass through beforeApply and afterApply but are never kept in
     * the queue.
     */
    inner class ShowAuthorizationErrorCommand :
        ViewCommand<ImportantNewsView>(
            "showAuthorizationError",
            SkipStrategy::class.java
        ) {
        override fun apply(view: ImportantNewsView) {
            view.showAuthorizationError()
        }
    }

    inner class ShowNotFoundErrorCommand :
        ViewCommand<ImportantNewsView>(
            "showNotFoundError",
            SkipStrategy::class.java
        ) {
        override fun apply(view: ImportantNewsView) {
            view.showNotFoundError()
        }
    }

    inner class ShowInternalServerErrorCommand :
        ViewCommand<ImportantNewsView>(
            "showInternalServerError",
            SkipStrategy::class.java
        ) {
        override fun apply(view: ImportantNewsView) {
            view.showInternalServerError()
        }
    }

    inner class ShowBadGatewayErrorCommand :
        ViewCommand<ImportantNewsView>(
            "showBadGatewayError",
            SkipStrategy::class.java
        ) {
        override fun apply(view: ImportantNewsView) {
            view.showBadGatewayError()
        }
    }

    /**
     * needShow is stored in a JvmField so the replayed call uses the value from the moment of the
     * original call.
     */
    inner class ShowLoadingCommand(@JvmField val needShow: Boolean) :
        ViewCommand<ImportantNewsView>(
            "showLoading",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: ImportantNewsView) {
            view.showLoading(needShow
            )
        }
    }

    inner class ShowUnknownErrorCommand :
        ViewCommand<ImportantNewsView>(
            "showUnknownError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ImportantNewsView) {
            view.showUnknownError()
        }
    }

    /**
     * Remains in the queue after it is applied. Any earlier CloseDialogCommand is replaced rather
     * than duplicated.
     */
    inner class CloseDialogCommand :
        ViewCommand<ImportantNewsView>(
            "closeDialog",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: ImportantNewsView) {
            view.closeDialog()
        }
    }

    inner class ShowBluetoothProgressCommand(@JvmField val need: Boolean) :
        ViewCommand<ImportantNewsView>(
            "showBluetoothProgress",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: ImportantNewsView) {
            view.showBluetoothProgress(need
            )
        }
    }

    /**
     * The strategy here differs from the other error commands, so the location error is the one
     * error that is kept after delivery.
     */
    inner class ShowLocationErrorCommand :
        ViewCommand<ImportantNewsView>(
            "showLocationError",
            AddToEndSingleStrategy::class.java
        ){
        override fun apply(view: ImportantNewsView)
                = view.showLocationError()
    }
}
