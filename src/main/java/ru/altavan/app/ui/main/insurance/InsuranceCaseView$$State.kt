/*
 * Mirrors each InsuranceCaseView call onto every attached view through Moxy's MvpViewState. Each
 * override wraps its arguments in a ViewCommand, hands it to viewCommands before and after
 * delivery so the strategy can record or drop it, and then calls the same method on each view in
 * views. Every command here uses SkipStrategy, so nothing is kept for replay: a call made while no
 * view is attached is lost, and a view that attaches later sees none of the earlier calls. The
 * inner command classes carry the arguments and re-invoke the call through apply.
 */
package ru.altavan.app.ui.main.insurance

import android.view.View
import java.io.File
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.SkipStrategy

open class `InsuranceCaseView$$State` : MvpViewState<InsuranceCaseView>(), InsuranceCaseView {
    /**
     * The PDF File is passed through unchanged; under SkipStrategy, if the download finishes while
     * the screen is detached, for example during a rotation, no view receives this call and the
     * file is not opened.
     */
    override fun openPdf(pdf: File) {
        val currentViewCommand = OpenPdfCommand(pdf)
        viewCommands.beforeApply(currentViewCommand)

        // Returning here skips both delivery and afterApply, but beforeApply has already run, so
        // the strategy has seen the command even though no view received it.
        if (hasNotView()) return

        // views is a collection, so every view attached at this moment receives the call, in
        // iteration order.
        for (mView in views) {
            mView.openPdf(pdf)
        }

        viewCommands.afterApply(currentViewCommand)
    }

    override fun showNetworkError() {
        val currentViewCommand = ShowNetworkErrorCommand()
        viewCommands.beforeApply(currentViewCommand)

        if (hasNotView()) return

        for (mView in views) {
            mView.showNetworkError()
        }

        viewCommands.afterApply(currentViewCommand)
    }

    override fun showUnknownError() {
        val currentViewCommand = ShowUnknownErrorCommand()
        viewCommands.beforeApply(currentViewCommand)

        if (hasNotView()) return

        for (mView in views) {
            mView.showUnknownError()
        }

        viewCommands.afterApply(currentViewCommand)
    }

    override fun showError(message: String) {
        val currentViewCommand = ShowErrorCommand(message)
        viewCommands.beforeApply(currentViewCommand)

        if (hasNotView()) return

        for (mView in views) {
            mView.showError(message)
        }

        viewCommands.afterApply(currentViewCommand)
    }

    /**
     * Showing and hiding the placeholder both go through this one method, told apart only by show;
     * a hide sent while no view is attached is dropped like any other call.
     */
    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        val currentViewCommand = ShowErrorPlaceHolderCommand(show, error)
        viewCommands.beforeApply(currentViewCommand)

        if (hasNotView()) return

        for (mView in views) {
            mView.showErrorPlaceHolder(show, error)
        }

        viewCommands.afterApply(currentViewCommand)
    }

    override fun showAuthorizationError() {
        val currentViewCommand = ShowAuthorizationErrorCommand()
        viewCommands.beforeApply(currentViewCommand)

        if (hasNotView()) return

        for (mView in views) {
            mView.showAuthorizationError()
        }

        viewCommands.afterApply(currentViewCommand)
    }

    override fun showNotFoundError() {
        val currentViewCommand = ShowNotFoundErrorCommand()
        viewCommands.beforeApply(currentViewCommand)

        if (hasNotView()) return

        for (mView in views) {
            mView.showNotFoundError()
        }

        viewCommands.afterApply(currentViewCommand)
    }

    override fun showInternalServerError() {
        val currentViewCommand = ShowInternalServerErrorCommand()
        viewCommands.beforeApply(currentViewCommand)

        if (hasNotView()) return

        for (mView in views) {
            mView.showInternalServerError()
        }

        viewCommands.afterApply(currentViewCommand)
    }

    override fun showBadGatewayError() {
        val currentViewCommand = ShowBadGatewayErrorCommand()
        viewCommands.beforeApply(currentViewCommand)

        if (hasNotView()) return

        for (mView in views) {
            mView.showBadGatewayError()
        }

        viewCommands.afterApply(currentViewCommand)
    }

    /**
     * The delay is forwarded as a plain argument; this class does not wait on it or schedule
     * anything with it.
     */
    override fun showLoading(delay: Long) {
        val currentViewCommand = ShowLoadingCommand(delay)
        viewCommands.beforeApply(currentViewCommand)

        if (hasNotView()) return

        for (mView in views) {
            mView.showLoading(delay)
        }

        viewCommands.afterApply(currentViewCommand)
    }

    /**
     * If showLoading reached a view but this call is made while that view is detached, that view
     * is never told to hide its indicator.
     */
    override fun hideLoading() {
        val currentViewCommand = HideLoadingCommand()
        viewCommands.beforeApply(currentViewCommand)

        if (hasNotView()) return

        for (mView in views) {
            mView.hideLoading()
        }

        viewCommands.afterApply(currentViewCommand)
    }

    /**
     * The command keeps a reference to the passed View for as long as the command object lives;
     * block is forwarded as given.
     */
    override fun disableButton(buttonView: View, block: Boolean) {
        val currentViewCommand = DisableButtonCommand(buttonView, block)
        viewCommands.beforeApply(currentViewCommand)

        if (hasNotView()) return

        for (mView in views) {
            mView.disableButton(buttonView, block)
        }

        viewCommands.afterApply(currentViewCommand)
    }

    /**
     * Each inner command stores the call's arguments as fields and re-invokes the matching view
     * method in apply; the first constructor argument is the tag Moxy uses to identify the
     * command, here the method name.
     */
    inner class DisableButtonCommand(val buttonView: View, val block: Boolean) : ViewCommand<InsuranceCaseView>("disableButton", SkipStrategy::class.java) {
        override fun apply(view: InsuranceCaseView) {
            view.disableButton(buttonView, block)
        }
    }

    inner class HideLoadingCommand : ViewCommand<InsuranceCaseView>("hideLoading", SkipStrategy::class.java) {
        override fun apply(view: InsuranceCaseView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingCommand(val delay: Long) : ViewCommand<InsuranceCaseView>("showLoading", SkipStrategy::class.java) {
        override fun apply(view: InsuranceCaseView) {
            view.showLoading(delay)
        }
    }

    inner class ShowBadGatewayErrorCommand : ViewCommand<InsuranceCaseView>("showBadGatewayError", SkipStrategy::class.java) {
        override fun apply(view: InsuranceCaseView) {
            view.showBadGatewayError()
        }
    }

    inner class ShowInternalServerErrorCommand : ViewCommand<InsuranceCaseView>("showInternalServerError", SkipStrategy::class.java) {
        override fun apply(view: InsuranceCaseView) {
            view.showInternalServerError()
        }
    }

    inner class ShowNotFoundErrorCommand : ViewCommand<InsuranceCaseView>("showNotFoundError", SkipStrategy::class.java) {
        override fun apply(view: InsuranceCaseView) {
            view.showNotFoundError()
        }
    }

    inner class ShowAuthorizationErrorCommand : ViewCommand<InsuranceCaseView>("showAuthorizationError", SkipStrategy::class.java) {
        override fun apply(view: InsuranceCaseView) {
            view.showAuthorizationError()
        }
    }

    inner class ShowErrorPlaceHolderCommand(val show: Boolean, val error: String) : ViewCommand<InsuranceCaseView>("showErrorPlaceHolder", SkipStrategy::class.java) {
        override fun apply(view: InsuranceCaseView) {
            view.showErrorPlaceHolder(show, error)
        }
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<InsuranceCaseView>("showError", SkipStrategy::class.java) {
        override fun apply(view: InsuranceCaseView) {
            view.showError(message)
        }
    }

    inner class ShowUnknownErrorCommand : ViewCommand<InsuranceCaseView>("showUnknownError", SkipStrategy::class.java) {
        override fun apply(view: InsuranceCaseView) {
            view.showUnknownError()
        }
    }

    inner class ShowNetworkErrorCommand : ViewCommand<InsuranceCaseView>("showNetworkError", SkipStrategy::class.java) {
        override fun apply(view: InsuranceCaseView) {
            view.showNetworkError()
        }
    }

    /**
     * The command holds the File path, not its contents, so applying it opens whatever is at that
     * path at the time apply runs.
     */
    inner class OpenPdfCommand(val pdf: File) : ViewCommand<InsuranceCaseView>("openPdf", SkipStrategy::class.java) {
        override fun apply(view: InsuranceCaseView) {
            view.openPdf(pdf)
        }
    }
}
