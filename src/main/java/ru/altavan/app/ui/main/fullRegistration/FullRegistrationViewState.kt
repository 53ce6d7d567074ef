/*
 * Forwards FullRegistrationView calls to attached views through Moxy's command queue. Every
 * override builds a ViewCommand from its arguments and passes it to viewCommands.beforeApply so
 * its strategy can update the queue. It then calls the method on each attached view, if any
 * exists, and finally calls afterApply. The chat state and chat message updates are
 * AddToEndSingleStrategy commands, so the newest of each survives in the queue for a view that
 * attaches later. The BaseView loading, error and button commands use SkipStrategy, so they reach
 * only views attached at call time.
 */
package ru.altavan.app.ui.main.fullRegistration

import android.view.View

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

import ru.altavan.app.data.api.model.ChatState

class `FullRegistrationView$$State` :
    MvpViewState<FullRegistrationView>(), FullRegistrationView {

    /**
     * Example: two updateChatState calls while detached leave one UpdateChatStateCommand, holding
     * the second state, which is applied once the view attaches.
     */
    override fun updateChatState(chatState: ChatState) {
        val command = UpdateChatStateCommand(chatState)
        // Queuing happens first on purpose; if it came after the attached-view check, updates sent
        // while detached would never reach the view.
        viewCommands.beforeApply(command)

        // With no views, the command stays wherever its strategy put it, and afterApply is
        // skipped.
        if (hasNotView()) return

        views.forEach { view -> view.updateChatState(chatState) }

        // Both strategies used in this class leave the queue unchanged at this point.
        viewCommands.afterApply(command)
    }

    /**
     * Only the latest list is kept, so after reattach the view sees just that list and not the
     * earlier ones. A caller that sends partial lists would lose the rest on replay.
     */
    override fun updateChatMessages(chatMessages: List<ChatMessage>) {
        val command = UpdateChatMessagesCommand(chatMessages)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.updateChatMessages(chatMessages) }

        viewCommands.afterApply(command)
    }

    /**
     * Like every BaseView error here, a network error sent while no view is attached is dropped by
     * SkipStrategy instead of waiting for reattach.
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

    /**
     * The show flag and the error text travel together; the view decides what the error text means
     * when show is false.
     */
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

    /**
     * Each server error variant gets its own command class and tag, although they all share the
     * same skip handling.
     */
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
     * Loading commands are skipped too, so a view that attaches after showLoading but before
     * hideLoading will not be told either.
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
     * Because of SkipStrategy, the buttonView reference lives only for this call and is not held
     * in the queue.
     */
    override fun disableButton(buttonView: View, block: Boolean) {
        val command = DisableButtonCommand(buttonView, block)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.disableButton(buttonView, block) }

        viewCommands.afterApply(command)
    }

    /**
     * Each command keeps one call's arguments and repeats the call in apply; the queue passes in
     * the view to apply it to.
     */
    inner class DisableButtonCommand(val buttonView: View, val block: Boolean) :
        ViewCommand<FullRegistrationView>(DISABLE_BUTTON_TAG, SkipStrategy::class.java) {

        override fun apply(view: FullRegistrationView) {
            view.disableButton(buttonView, block)
        }
    }

    inner class HideLoadingCommand :
        ViewCommand<FullRegistrationView>(HIDE_LOADING_TAG, SkipStrategy::class.java) {

        override fun apply(view: FullRegistrationView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingCommand(val delay: Long) :
        ViewCommand<FullRegistrationView>(SHOW_LOADING_TAG, SkipStrategy::class.java) {

        override fun apply(view: FullRegistrationView) {
            view.showLoading(delay)
        }
    }

    inner class ShowBadGatewayErrorCommand :
        ViewCommand<FullRegistrationView>(SHOW_BAD_GATEWAY_ERROR_TAG, SkipStrategy::class.java) {

        override fun apply(view: FullRegistrationView) {
            view.showBadGatewayError()
        }
    }

    inner class ShowInternalServerErrorCommand :
        ViewCommand<FullRegistrationView>(SHOW_INTERNAL_SERVER_ERROR_TAG, SkipStrategy::class.java)  {

        override fun apply(view: FullRegistrationView) {
            view.showInternalServerError()
        }
    }

    inner class ShowNotFoundErrorCommand :
        ViewCommand<FullRegistrationView>(SHOW_NOT_FOUND_ERROR_TAG, SkipStrategy::class.java)  {

        override fun apply(view: FullRegistrationView) {
            view.showNotFoundError()
        }
    }

    inner class ShowAuthorizationErrorCommand :
        ViewCommand<FullRegistrationView>(SHOW_AUTHORIZATION_ERROR_TAG, SkipStrategy::class.java)  {

        override fun apply(view: FullRegistrationView) {
            view.showAuthorizationError()
        }
    }

    inner class ShowErrorPlaceHolderCommand(val show: Boolean, val error: String) :
        ViewCommand<FullRegistrationView>(SHOW_ERROR_PLACE_HOLDER_TAG, SkipStrategy::class.java) {

        override fun apply(view: FullRegistrationView) {
            view.showErrorPlaceHolder(show, error)
        }
    }

    inner class ShowErrorCommand(val message: String) :
        ViewCommand<FullRegistrationView>(SHOW_ERROR_TAG, SkipStrategy::class.java) {

        override fun apply(view: FullRegistrationView) {
            view.showError(message)
        }
    }

    inner class ShowUnknownErrorCommand :
        ViewCommand<FullRegistrationView>(SHOW_UNKNOWN_ERROR_TAG, SkipStrategy::class.java) {

        override fun apply(view: FullRegistrationView) {
            view.showUnknownError()
        }
    }

    inner class ShowNetworkErrorCommand :
        ViewCommand<FullRegistrationView>(SHOW_NETWORK_ERROR_TAG, SkipStrategy::class.java)  {

        override fun apply(view: FullRegistrationView) {
            view.showNetworkError()
        }
    }

    /**
     * This command is queued with AddToEndSingleStrategy, like the interface-level annotation, so
     * a new chat state displaces the queued one.
     */
    inner class UpdateChatStateCommand(val chatState: ChatState) :
        ViewCommand<FullRegistrationView>(UPDATE_CHAT_STATE_TAG, AddToEndSingleStrategy::class.java) {

        override fun apply(view: FullRegistrationView) {
            view.updateChatState(chatState)
        }
    }

    /**
     * Holds the list reference it was given, and a replay applies that same reference to the view.
     */
    inner class UpdateChatMessagesCommand(val chatMessages: List<ChatMessage>) :
        ViewCommand<FullRegistrationView>(UPDATE_CHAT_MESSAGES_TAG, AddToEndSingleStrategy::class.java) {

        override fun apply(view: FullRegistrationView) {
            view.updateChatMessages(chatMessages)
        }
    }

    /**
     * There is one tag per command, each equal to the name of the method it replays; these strings
     * are the first argument to each ViewCommand.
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
        const val UPDATE_CHAT_STATE_TAG = "updateChatState"
        const val UPDATE_CHAT_MESSAGES_TAG = "updateChatMessages"
    }
}
