package ru.altavan.app.ui.main.news

import android.view.View
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import ru.altavan.app.data.api.model.News

/**
 * Each view call becomes a command. Attached views get it at once, and its strategy decides
 * whether it is kept for views that attach later.
 */
open class `NewsView$$State` : MvpViewState<NewsView>(), NewsView {

    override fun showNews(news: List<News>) {
        val command = ShowNewsCommand(news)
        // The strategy sees the command before the attached-view check. So a kept command is
        // stored even when no view is attached and is applied on the next attach.
        viewCommands.beforeApply(command)
        // With no view attached, delivery and afterApply are both skipped.
        if (hasNotView()) return
        // Every attached view gets the same call, in attach order.
        for (controller in views) {
            controller.showNews(news)
        }
        // Runs after delivery so the strategy can keep or drop the command once views have it.
        viewCommands.afterApply(command)
    }

    /**
     * Add-to-end-single: a newer list replaces any stored earlier one, so a returning view sees
     * only the latest news.
     */
    inner class ShowNewsCommand(val news: List<News>) : ViewCommand<NewsView>("showNews", AddToEndSingleStrategy::class.java) {

        /**
         * Used when a stored command is replayed to a view that attaches later.
         */
        override fun apply(controller: NewsView) {
            controller.showNews(news)
        }
    }

    /**
     * Error commands use SkipStrategy, so an error reaches only views attached at the moment and
     * is never shown again after a reattach.
     */
    override fun showNetworkError() {
        val command = ShowNetworkErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.showNetworkError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowNetworkErrorCommand : ViewCommand<NewsView>("showNetworkError", SkipStrategy::class.java) {

        override fun apply(controller: NewsView) {
            controller.showNetworkError()
        }
    }

    override fun showUnknownError() {
        val command = ShowUnknownErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.showUnknownError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowUnknownErrorCommand : ViewCommand<NewsView>("showUnknownError", SkipStrategy::class.java) {

        override fun apply(controller: NewsView) {
            controller.showUnknownError()
        }
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.showError(message)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<NewsView>("showError", SkipStrategy::class.java) {

        override fun apply(controller: NewsView) {
            controller.showError(message)
        }
    }

    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        val command = ShowErrorPlaceHolderCommand(show, error)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.showErrorPlaceHolder(show, error)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowErrorPlaceHolderCommand(val show: Boolean, val error: String) : ViewCommand<NewsView>("showErrorPlaceHolder", SkipStrategy::class.java) {

        override fun apply(controller: NewsView) {
            controller.showErrorPlaceHolder(show, error)
        }
    }

    override fun showAuthorizationError() {
        val command = ShowAuthorizationErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.showAuthorizationError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowAuthorizationErrorCommand : ViewCommand<NewsView>("showAuthorizationError", SkipStrategy::class.java) {

        override fun apply(controller: NewsView) {
            controller.showAuthorizationError()
        }
    }

    override fun showNotFoundError() {
        val command = ShowNotFoundErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.showNotFoundError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowNotFoundErrorCommand : ViewCommand<NewsView>("showNotFoundError", SkipStrategy::class.java) {

        override fun apply(controller: NewsView) {
            controller.showNotFoundError()
        }
    }

    override fun showInternalServerError() {
        val command = ShowInternalServerErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.showInternalServerError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowInternalServerErrorCommand : ViewCommand<NewsView>("showInternalServerError", SkipStrategy::class.java) {

        override fun apply(controller: NewsView) {
            controller.showInternalServerError()
        }
    }

    override fun showBadGatewayError() {
        val command = ShowBadGatewayErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.showBadGatewayError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowBadGatewayErrorCommand : ViewCommand<NewsView>("showBadGatewayError", SkipStrategy::class.java) {

        override fun apply(controller: NewsView) {
            controller.showBadGatewayError()
        }
    }

    override fun showLoading(delay: Long) {
        val command = ShowLoadingCommand(delay)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.showLoading(delay)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Also skipped, so a view that attaches mid-request does not show the loader. The pending
     * request's hideLoading still reaches it.
     */
    inner class ShowLoadingCommand(val delay: Long) : ViewCommand<NewsView>("showLoading", SkipStrategy::class.java) {

        override fun apply(controller: NewsView) {
            controller.showLoading(delay)
        }
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.hideLoading()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Skipped like showLoading, so a hide that comes while no view is attached is lost.
     */
    inner class HideLoadingCommand : ViewCommand<NewsView>("hideLoading", SkipStrategy::class.java) {

        override fun apply(controller: NewsView) {
            controller.hideLoading()
        }
    }

    /**
     * Skipped, so the block state reaches only views attached now and is never reapplied to a view
     * that attaches later.
     */
    override fun disableButton(buttonView: View, block: Boolean) {
        val command = DisableButtonCommand(buttonView, block)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (controller in views) {
            controller.disableButton(buttonView, block)
        }
        viewCommands.afterApply(command)
    }

    inner class DisableButtonCommand(val buttonView: View, val block: Boolean) : ViewCommand<NewsView>("disableButton", SkipStrategy::class.java) {

        override fun apply(controller: NewsView) {
            controller.disableButton(buttonView, block)
        }
    }
}
