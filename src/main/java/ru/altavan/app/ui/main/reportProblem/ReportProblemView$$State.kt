/*
 * Records and forwards every ReportProblemView call, so a presenter can talk to a screen whether
 * its view is attached, detached or being recreated. Each override wraps its arguments in a
 * ViewCommand and passes it to viewCommands.beforeApply. Only if at least one view is attached
 * does it then call the same method on every attached view and finish with afterApply.
 * AddToEndSingleStrategy commands stay queued under their tag, replacing any older command with
 * that tag, so a view attached later catches up. SkipStrategy commands are not kept and reach only
 * views attached at the moment of the call.
 */
package ru.altavan.app.ui.main.reportProblem

import android.net.Uri
import android.view.View
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import ru.altavan.app.data.api.model.UserProblem
import ru.altavan.app.data.api.model.VehicleModel

/**
 * Extends MvpViewState, which holds the attached views and the command queue, and implements
 * ReportProblemView itself, so a presenter calls it exactly as it would call a real view.
 */
class `ReportProblemView$$State` : MvpViewState<ReportProblemView>(), ReportProblemView {

    /**
     * Built with SkipStrategy, so a placeholder request made while no view is attached is dropped
     * instead of being queued for later.
     */
    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        val command = this.ShowErrorPlaceHolderCommand(show, error)
        // beforeApply runs before the attached-view check, so the queue is updated under the
        // command's strategy even when no view is there to receive the call.
        this.viewCommands.beforeApply(command)
        // With no view attached the method returns without calling afterApply; queued commands
        // reach the view when it attaches.
        if (this.hasNotView()) {
            return
        }
        // Each attached view gets the same call with the original arguments, in the order the
        // views are iterated, rather than through command.apply.
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.showErrorPlaceHolder(show, error)
        }
        // Reached only when at least one view received the call.
        this.viewCommands.afterApply(command)
    }

    /**
     * Carries the target button as a View plus the block flag; with SkipStrategy it is never
     * replayed, so a view attached later gets no stale button state from an older instance.
     */
    inner class DisableButtonCommand(val buttonView: View, val block: Boolean) :
        ViewCommand<ReportProblemView>("disableButton", SkipStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.disableButton(this.buttonView, this.block)
        }
    }

    inner class HideLoadingCommand :
        ViewCommand<ReportProblemView>("hideLoading", SkipStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.hideLoading()
        }
    }

    /**
     * delay is forwarded unchanged to showLoading; the view decides what the value means.
     */
    inner class ShowLoadingCommand(val delay: Long) :
        ViewCommand<ReportProblemView>("showLoading", SkipStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.showLoading(this.delay)
        }
    }

    /**
     * Like the other fixed error commands here, this takes no arguments and uses SkipStrategy, so
     * an error raised while no view is attached is never shown to the next one.
     */
    inner class ShowBadGatewayErrorCommand :
        ViewCommand<ReportProblemView>("showBadGatewayError", SkipStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.showBadGatewayError()
        }
    }

    inner class ShowInternalServerErrorCommand :
        ViewCommand<ReportProblemView>("showInternalServerError", SkipStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.showInternalServerError()
        }
    }

    inner class ShowNotFoundErrorCommand :
        ViewCommand<ReportProblemView>("showNotFoundError", SkipStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.showNotFoundError()
        }
    }

    inner class ShowAuthorizationErrorCommand :
        ViewCommand<ReportProblemView>("showAuthorizationError", SkipStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.showAuthorizationError()
        }
    }

    /**
     * apply forwards show and error in the same order the method received them.
     */
    inner class ShowErrorPlaceHolderCommand(val show: Boolean, val error: String) :
        ViewCommand<ReportProblemView>("showErrorPlaceHolder", SkipStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.showErrorPlaceHolder(this.show, this.error)
        }
    }

    /**
     * Unlike the fixed-type error commands, this one carries the caller's message; it is still
     * skipped when no view is attached.
     */
    inner class ShowErrorCommand(val message: String) :
        ViewCommand<ReportProblemView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.showError(this.message)
        }
    }

    inner class ShowUnknownErrorCommand :
        ViewCommand<ReportProblemView>("showUnknownError", SkipStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.showUnknownError()
        }
    }

    inner class ShowNetworkErrorCommand :
        ViewCommand<ReportProblemView>("showNetworkError", SkipStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.showNetworkError()
        }
    }

    /**
     * Uses AddToEndSingleStrategy, so it stays queued under the tag savedEmailSuccess, and a view
     * that attaches again later also receives the success call.
     */
    inner class SavedEmailSuccessCommand :
        ViewCommand<ReportProblemView>("savedEmailSuccess", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.savedEmailSuccess()
        }
    }

    /**
     * exit and closeScreen are both kept in the queue under different tags, so queuing one never
     * removes the other.
     */
    inner class ExitCommand :
        ViewCommand<ReportProblemView>("exit", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.exit()
        }
    }

    /**
     * A newer onCountRefresh replaces the older command with the same tag, so only the latest list
     * is replayed; a null list is passed to the view as is.
     */
    inner class OnCountRefreshCommand(val list: List<String>?) :
        ViewCommand<ReportProblemView>("onCountRefresh", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.onCountRefresh(this.list)
        }
    }

    /**
     * A null vehicleType is stored and forwarded unchanged; this class does no null check.
     */
    inner class SetupVehicleTypeCommand(val vehicleType: VehicleModel.Type?) :
        ViewCommand<ReportProblemView>("setupVehicleType", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.setupVehicleType(this.vehicleType)
        }
    }

    /**
     * Both the list and its entries may be null; the command keeps the list reference it was given
     * and hands that same reference to the view.
     */
    inner class SetupPhotoCommand(val photos: List<Uri?>?) :
        ViewCommand<ReportProblemView>("setupPhoto", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.setupPhoto(this.photos)
        }
    }

    inner class CloseScreenCommand :
        ViewCommand<ReportProblemView>("closeScreen", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.closeScreen()
        }
    }

    /**
     * Repeated calls collapse to the last value for a view attached later: true then false leaves
     * only enableSendButton(false) queued.
     */
    inner class EnableSendButtonCommand(val isEnabled: Boolean) :
        ViewCommand<ReportProblemView>("enableSendButton", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.enableSendButton(this.isEnabled)
        }
    }

    /**
     * The problem list is kept as given, null included, and only the latest list survives in the
     * queue.
     */
    inner class ShowAvailableProblemsCommand(val problemsList: List<UserProblem>?) :
        ViewCommand<ReportProblemView>(
            "showAvailableProblems",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: ReportProblemView) {
            view.showAvailableProblems(this.problemsList)
        }
    }

    /**
     * Only one command per tag is kept, so only the latest removal is replayed: removing positions
     * 2 then 0 while detached queues just onPhotoRemoved(0).
     */
    inner class OnPhotoRemovedCommand(val position: Int) :
        ViewCommand<ReportProblemView>("onPhotoRemoved", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.onPhotoRemoved(this.position)
        }
    }

    /**
     * Having no arguments, a later view receives a single onPhotoAdded, however many photos were
     * added before it attached.
     */
    inner class OnPhotoAddedCommand :
        ViewCommand<ReportProblemView>("onPhotoAdded", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.onPhotoAdded()
        }
    }

    /**
     * A null address is queued and passed on like any other value.
     */
    inner class ShowAddressCommand(val address: String?) :
        ViewCommand<ReportProblemView>("showAddress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportProblemView) {
            view.showAddress(this.address)
        }
    }

    /**
     * Queued before dispatch, so a view attaching later receives the last enabled state even if
     * this call reached no view.
     */
    override fun enableSendButton(isEnabled: Boolean) {
        val command = this.EnableSendButtonCommand(isEnabled)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.enableSendButton(isEnabled)
        }
        this.viewCommands.afterApply(command)
    }

    /**
     * A view attaching after this call still receives closeScreen, because the command is queued
     * whether or not a view is attached now.
     */
    override fun closeScreen() {
        val command = this.CloseScreenCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.closeScreen()
        }
        this.viewCommands.afterApply(command)
    }

    override fun showAddress(address: String?) {
        val command = this.ShowAddressCommand(address)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.showAddress(address)
        }
        this.viewCommands.afterApply(command)
    }

    override fun onPhotoAdded() {
        val command = this.OnPhotoAddedCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.onPhotoAdded()
        }
        this.viewCommands.afterApply(command)
    }

    /**
     * position is passed straight to each view; no range check is done here, so the view must
     * accept whatever index the presenter sends.
     */
    override fun onPhotoRemoved(position: Int) {
        val command = this.OnPhotoRemovedCommand(position)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.onPhotoRemoved(position)
        }
        this.viewCommands.afterApply(command)
    }

    /**
     * The queue keeps this list for replay, so a recreated view can show the problems again
     * without asking the presenter.
     */
    override fun showAvailableProblems(problemsList: List<UserProblem>?) {
        val command = this.ShowAvailableProblemsCommand(problemsList)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.showAvailableProblems(problemsList)
        }
        this.viewCommands.afterApply(command)
    }

    override fun savedEmailSuccess() {
        val command = this.SavedEmailSuccessCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.savedEmailSuccess()
        }
        this.viewCommands.afterApply(command)
    }

    /**
     * No view attached means the error is lost; the command is not queued.
     */
    override fun showNetworkError() {
        val command = this.ShowNetworkErrorCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.showNetworkError()
        }
        this.viewCommands.afterApply(command)
    }

    override fun showUnknownError() {
        val command = this.ShowUnknownErrorCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.showUnknownError()
        }
        this.viewCommands.afterApply(command)
    }

    override fun showAuthorizationError() {
        val command = this.ShowAuthorizationErrorCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.showAuthorizationError()
        }
        this.viewCommands.afterApply(command)
    }

    override fun showNotFoundError() {
        val command = this.ShowNotFoundErrorCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.showNotFoundError()
        }
        this.viewCommands.afterApply(command)
    }

    override fun showInternalServerError() {
        val command = this.ShowInternalServerErrorCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.showInternalServerError()
        }
        this.viewCommands.afterApply(command)
    }

    override fun showBadGatewayError() {
        val command = this.ShowBadGatewayErrorCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.showBadGatewayError()
        }
        this.viewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        val command = this.ShowErrorCommand(message)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.showError(message)
        }
        this.viewCommands.afterApply(command)
    }

    /**
     * A view that attaches while loading is in progress gets no showLoading call, because the
     * command is skipped rather than queued.
     */
    override fun showLoading(delay: Long) {
        val command = this.ShowLoadingCommand(delay)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.showLoading(delay)
        }
        this.viewCommands.afterApply(command)
    }

    /**
     * hideLoading is skipped too, so it reaches only the views attached when it is called.
     */
    override fun hideLoading() {
        val command = this.HideLoadingCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.hideLoading()
        }
        this.viewCommands.afterApply(command)
    }

    /**
     * Every attached view receives the same View reference the caller passed, not a button looked
     * up from its own layout.
     */
    override fun disableButton(buttonView: View, block: Boolean) {
        val command = this.DisableButtonCommand(buttonView, block)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.disableButton(buttonView, block)
        }
        this.viewCommands.afterApply(command)
    }

    /**
     * Queued with AddToEndSingleStrategy, so exit is replayed to any view attached later.
     */
    override fun exit() {
        val command = this.ExitCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.exit()
        }
        this.viewCommands.afterApply(command)
    }

    /**
     * Each call replaces the previous count list in the queue before views are updated.
     */
    override fun onCountRefresh(list: List<String>?) {
        val command = this.OnCountRefreshCommand(list)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.onCountRefresh(list)
        }
        this.viewCommands.afterApply(command)
    }

    override fun setupVehicleType(vehicleType: VehicleModel.Type?) {
        val command = this.SetupVehicleTypeCommand(vehicleType)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.setupVehicleType(vehicleType)
        }
        this.viewCommands.afterApply(command)
    }

    /**
     * The latest photos list replaces any earlier setupPhoto command in the queue.
     */
    override fun setupPhoto(photos: List<Uri?>?) {
        val command = this.SetupPhotoCommand(photos)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        val iterator = this.views.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.setupPhoto(photos)
        }
        this.viewCommands.afterApply(command)
    }
}
