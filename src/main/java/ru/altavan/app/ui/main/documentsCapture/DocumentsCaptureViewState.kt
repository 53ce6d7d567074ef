/*
 * Relays every DocumentsCaptureView call to the attached views through Moxy's command queue. Each
 * override wraps its arguments in a ViewCommand and lets viewCommands record it under that
 * command's strategy. It then delivers the call directly to each attached view, if there is one,
 * and notifies the strategy again. The setState and finishDocumentCapturing commands use
 * AddToEndSingleStrategy, so the latest of each stays queued and is replayed to a view that
 * attaches later. Every BaseView command uses SkipStrategy and is neither stored nor replayed, so
 * it is lost when no view is attached.
 */
package ru.altavan.app.ui.main.documentsCapture

import android.net.Uri
import android.view.View

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

class `DocumentsCaptureView$$State` :
    MvpViewState<DocumentsCaptureView>(), DocumentsCaptureView {

    /**
     * Example: calling setState(TakeSelfiePicture) while the screen is detached still queues the
     * command and replaces an earlier SetStateCommand, so the returning view goes straight into
     * the selfie step.
     */
    override fun setState(state: DocumentsCaptureView.State) {
        val command = SetStateCommand(state)
        // This must run before the attached-view check, because recording the command here is what
        // lets a detached view catch up on reattach. Moving it below the return would drop the
        // update.
        viewCommands.beforeApply(command)

        // With no view attached, the method stops after queuing: views gets nothing and afterApply
        // is not called.
        if (hasNotView()) return

        // Moxy may attach more than one view, and each one receives the call directly here,
        // outside the queue replay.
        views.forEach { view -> view.setState(state) }

        // This lets the strategy react after delivery; AddToEndSingleStrategy and SkipStrategy
        // both leave the queue as beforeApply left it.
        viewCommands.afterApply(command)
    }

    /**
     * Any of the three Uris may be null and is passed through unchanged; the last call's trio is
     * the one kept for replay.
     */
    override fun finishDocumentCapturing(
        passportMainPageUri: Uri?,
        passportRegistrationPageUri: Uri?,
        selfieUri: Uri?
    ) {
        val command = FinishDocumentCapturingCommand(
            passportMainPageUri,
            passportRegistrationPageUri,
            selfieUri
        )
        // The command is built before delivery, so the same object is both queued and replayed on
        // reattach.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view ->
            view.finishDocumentCapturing(passportMainPageUri, passportRegistrationPageUri, selfieUri)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Error commands use SkipStrategy, so an error raised while the screen is detached is
     * discarded rather than shown later.
     */
    override fun showNetworkError() {
        val command = ShowNetworkErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.showNetworkError() }

        viewCommands.afterApply(command)
    }

    override fun showUnknownError() {
        val command = ShowUnknownErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.showUnknownError() }

        viewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.showError(message) }

        viewCommands.afterApply(command)
    }

    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        val command = ShowErrorPlaceHolderCommand(show, error)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.showErrorPlaceHolder(show, error) }

        viewCommands.afterApply(command)
    }

    override fun showAuthorizationError() {
        val command = ShowAuthorizationErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.showAuthorizationError() }

        viewCommands.afterApply(command)
    }

    override fun showNotFoundError() {
        val command = ShowNotFoundErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.showNotFoundError() }

        viewCommands.afterApply(command)
    }

    override fun showInternalServerError() {
        val command = ShowInternalServerErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.showInternalServerError() }

        viewCommands.afterApply(command)
    }

    override fun showBadGatewayError() {
        val command = ShowBadGatewayErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.showBadGatewayError() }

        viewCommands.afterApply(command)
    }

    /**
     * The delay is forwarded untouched; how it is used is up to the view.
     */
    override fun showLoading(delay: Long) {
        val command = ShowLoadingCommand(delay)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.showLoading(delay) }

        viewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.hideLoading() }

        viewCommands.afterApply(command)
    }

    /**
     * The command holds the button View, but SkipStrategy never stores it, so the queue does not
     * keep that reference past this call.
     */
    override fun disableButton(buttonView: View, block: Boolean) {
        val command = DisableButtonCommand(buttonView, block)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.disableButton(buttonView, block) }

        viewCommands.afterApply(command)
    }

    /**
     * Each command captures the arguments of one call and replays them in apply on whatever view
     * it is handed. Its tag and strategy class go to the ViewCommand constructor.
     */
    inner class DisableButtonCommand(val buttonView: View, val block: Boolean) :
        ViewCommand<DocumentsCaptureView>(DISABLE_BUTTON_TAG, SkipStrategy::class.java) {

        override fun apply(view: DocumentsCaptureView) {
            view.disableButton(buttonView, block)
        }
    }

    inner class HideLoadingCommand :
        ViewCommand<DocumentsCaptureView>(HIDE_LOADING_TAG, SkipStrategy::class.java) {

        override fun apply(view: DocumentsCaptureView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingCommand(val delay: Long) :
        ViewCommand<DocumentsCaptureView>(SHOW_LOADING_TAG, SkipStrategy::class.java) {

        override fun apply(view: DocumentsCaptureView) {
            view.showLoading(delay)
        }
    }

    inner class ShowBadGatewayErrorCommand :
        ViewCommand<DocumentsCaptureView>(SHOW_BAD_GATEWAY_ERROR_TAG, SkipStrategy::class.java) {

        override fun apply(view: DocumentsCaptureView) {
            view.showBadGatewayError()
        }
    }

    inner class ShowInternalServerErrorCommand :
        ViewCommand<DocumentsCaptureView>(SHOW_INTERNAL_SERVER_ERROR_TAG, SkipStrategy::class.java)  {

        override fun apply(view: DocumentsCaptureView) {
            view.showInternalServerError()
        }
    }

    inner class ShowNotFoundErrorCommand :
        ViewCommand<DocumentsCaptureView>(SHOW_NOT_FOUND_ERROR_TAG, SkipStrategy::class.java)  {

        override fun apply(view: DocumentsCaptureView) {
            view.showNotFoundError()
        }
    }

    inner class ShowAuthorizationErrorCommand :
        ViewCommand<DocumentsCaptureView>(SHOW_AUTHORIZATION_ERROR_TAG, SkipStrategy::class.java)  {

        override fun apply(view: DocumentsCaptureView) {
            view.showAuthorizationError()
        }
    }

    inner class ShowErrorPlaceHolderCommand(val show: Boolean, val error: String) :
        ViewCommand<DocumentsCaptureView>(SHOW_ERROR_PLACE_HOLDER_TAG, SkipStrategy::class.java) {

        override fun apply(view: DocumentsCaptureView) {
            view.showErrorPlaceHolder(show, error)
        }
    }

    inner class ShowErrorCommand(val message: String) :
        ViewCommand<DocumentsCaptureView>(SHOW_ERROR_TAG, SkipStrategy::class.java) {

        override fun apply(view: DocumentsCaptureView) {
            view.showError(message)
        }
    }

    inner class ShowUnknownErrorCommand :
        ViewCommand<DocumentsCaptureView>(SHOW_UNKNOWN_ERROR_TAG, SkipStrategy::class.java) {

        override fun apply(view: DocumentsCaptureView) {
            view.showUnknownError()
        }
    }

    inner class ShowNetworkErrorCommand :
        ViewCommand<DocumentsCaptureView>(SHOW_NETWORK_ERROR_TAG, SkipStrategy::class.java)  {

        override fun apply(view: DocumentsCaptureView) {
            view.showNetworkError()
        }
    }

    /**
     * Stores the three Uris as given, including nulls, so a replay repeats the exact final call.
     */
    inner class FinishDocumentCapturingCommand(
        val passportMainPageUri: Uri?,
        val passportRegistrationPageUri: Uri?,
        val selfieUri: Uri?
    ) :
        ViewCommand<DocumentsCaptureView>(FINISH_DOCUMENT_CAPTURING_TAG, AddToEndSingleStrategy::class.java) {

        override fun apply(view: DocumentsCaptureView) {
            view.finishDocumentCapturing(passportMainPageUri, passportRegistrationPageUri, selfieUri)
        }
    }

    /**
     * AddToEndSingleStrategy here matches the interface annotation, so a newer SetStateCommand
     * replaces the queued one instead of piling up steps.
     */
    inner class SetStateCommand(val state: DocumentsCaptureView.State) :
        ViewCommand<DocumentsCaptureView>(SET_STATE_TAG, AddToEndSingleStrategy::class.java) {

        override fun apply(view: DocumentsCaptureView) {
            view.setState(state)
        }
    }

    /**
     * Each tag repeats the name of the method its command replays and is handed to the ViewCommand
     * constructor.
     */
    companion object {
        const val SHOW_ERROR_PLACE_HOLDER_TAG = "showErrorPlaceHolder"
        const val SHOW_AUTHORIZATION_ERROR_TAG = "showAuthorizationError"
        const val SHOW_NETWORK_ERROR_TAG = "showNetworkError"
        const val SHOW_UNKNOWN_ERROR_TAG = "showUnknownError"
        const val SHOW_BAD_GATEWAY_ERROR_TAG = "showBadGatewayError"
        const val SHOW_INTERNAL_SERVER_ERROR_TAG = "showInternalServerError"
        const val SHOW_NOT_FOUND_ERROR_TAG = "showNotFoundError"
        const val SHOW_ERROR_TAG = "showError"
        const val HIDE_LOADING_TAG = "hideLoading"
        const val SHOW_LOADING_TAG = "showLoading"
        const val DISABLE_BUTTON_TAG = "disableButton"
        const val SET_STATE_TAG = "setState"
        const val FINISH_DOCUMENT_CAPTURING_TAG = "finishDocumentCapturing"
    }
}
