/*
 * Sits between UserAppealPresenter and its views. Every view method goes through send, tagged with
 * its own name. The appeal content, photos and form calls use AddToEndSingleStrategy, so the
 * latest call per tag is kept and replayed when a view attaches. Errors, showLoading and
 * disableButton use SkipStrategy, so they reach only views attached at the time. hideLoading alone
 * uses OneExecutionStateStrategy.
 */
package ru.altavan.app.ui.main.userRequests.userAppeal

import android.net.Uri
import android.view.View
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategy
import ru.altavan.app.data.api.model.UserAppeal

/**
 * Each view call becomes a command under the strategy its view declares: attached views get it at once,
 * and the strategy decides whether a view that attaches later gets it too.
 */
class `UserAppealView$$State` : MvpViewState<UserAppealView>(), UserAppealView {

    /**
     * The order matters. beforeApply lets the strategy update the queue, then the call goes to
     * each attached view, then afterApply lets the strategy drop what has been applied.
     */
    private fun send(tag: String, strategy: Class<out StateStrategy>, call: (UserAppealView) -> Unit) {
        val command = object : ViewCommand<UserAppealView>(tag, strategy) {
            override fun apply(view: UserAppealView) = call(view)
        }
        viewCommands.beforeApply(command)
        // With no view attached, afterApply is skipped, so whatever the strategy queued waits for
        // the next attach.
        if (hasNotView()) return
        // The lambda is called on each view directly; command.apply does the same thing when
        // queued commands are replayed.
        for (view in views) call(view)
        viewCommands.afterApply(command)
    }

    override fun showUserAppeal(userAppeal: UserAppeal) = send("showUserAppeal", AddToEndSingleStrategy::class.java) { it.showUserAppeal(userAppeal) }
    override fun setupPhoto(photos: List<Uri>) = send("setupPhoto", AddToEndSingleStrategy::class.java) { it.setupPhoto(photos) }
    override fun validateForm() = send("validateForm", AddToEndSingleStrategy::class.java) { it.validateForm() }
    override fun updateUserAppealUI() = send("updateUserAppealUI", AddToEndSingleStrategy::class.java) { it.updateUserAppealUI() }
    /**
     * Under SkipStrategy this is lost if no view is attached at the moment.
     */
    override fun showErrorPlaceHolder(show: Boolean, error: String) = send("showErrorPlaceHolder", SkipStrategy::class.java) { it.showErrorPlaceHolder(show, error) }
    /**
     * Skipped commands are never queued, so the passed View is not held by the view state.
     */
    override fun disableButton(buttonView: View, block: Boolean) = send("disableButton", SkipStrategy::class.java) { it.disableButton(buttonView, block) }
    override fun showNetworkError() = send("showNetworkError", SkipStrategy::class.java) { it.showNetworkError() }
    override fun showUnknownError() = send("showUnknownError", SkipStrategy::class.java) { it.showUnknownError() }
    override fun showError(message: String) = send("showError", SkipStrategy::class.java) { it.showError(message) }
    override fun showAuthorizationError() = send("showAuthorizationError", SkipStrategy::class.java) { it.showAuthorizationError() }
    override fun showNotFoundError() = send("showNotFoundError", SkipStrategy::class.java) { it.showNotFoundError() }
    override fun showInternalServerError() = send("showInternalServerError", SkipStrategy::class.java) { it.showInternalServerError() }
    override fun showBadGatewayError() = send("showBadGatewayError", SkipStrategy::class.java) { it.showBadGatewayError() }
    override fun showLoading(delay: Long) = send("showLoading", SkipStrategy::class.java) { it.showLoading(delay) }
    /**
     * Unlike showLoading, this survives detachment. If it is called while no view is attached, it
     * runs once on the next attach, so a view that comes back does not keep showing a loading
     * indicator.
     */
    override fun hideLoading() = send("hideLoading", OneExecutionStateStrategy::class.java) { it.hideLoading() }
}
