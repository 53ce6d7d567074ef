/*
 * Buffers calls from LegalPresenter to its views. Each of the ten overridden methods wraps its
 * arguments in a ViewCommand, registers it with viewCommands, delivers it at once to every
 * attached view if there are any, then reports completion. The strategy class on each command
 * decides what survives while no view is attached: the nine SkipStrategy commands are not kept,
 * while hideLoading uses OneExecutionStateStrategy.
 */
package ru.altavan.app.ui.legal

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

class `LegalView$$State` : MvpViewState<LegalView>(), LegalView {
    
            /**
             * Every method here follows the same pattern: beforeApply lets the command's strategy
             * record it, hasNotView ends delivery when no view is attached, and afterApply lets
             * the strategy drop or keep it after delivery. Returning early skips afterApply, and
             * that is what leaves a queued command waiting for the next view.
             */
            override fun showNetworkError() {
                val command =ShowNetworkErrorCommand()
                viewCommands.beforeApply(command)
                if (hasNotView()) return

                for (view in views) {
                    view.showNetworkError()
                }

                viewCommands.afterApply(command)
            }
        
    /**
     * SkipStrategy keeps no copy, so a network error reported while no view is attached is lost
     * rather than shown later.
     */
    inner class ShowNetworkErrorCommand() : ViewCommand<LegalView>("showNetworkError", SkipStrategy::class.java) {
        override fun apply(mvpView: LegalView) {
            mvpView.showNetworkError()
        }
    }
            /**
             * Like showNetworkError, this reaches only the views attached at the moment of the
             * call.
             */
            override fun showUnknownError() {
                val command =ShowUnknownErrorCommand()
                viewCommands.beforeApply(command)
                if (hasNotView()) return

                for (view in views) {
                    view.showUnknownError()
                }

                viewCommands.afterApply(command)
            }
        
    inner class ShowUnknownErrorCommand() : ViewCommand<LegalView>("showUnknownError", SkipStrategy::class.java) {
        override fun apply(mvpView: LegalView) {
            mvpView.showUnknownError()
        }
    }
            /**
             * The message is captured in the command, so each attached view receives the same
             * string.
             */
            override fun showError(message : String) {
                val command =ShowErrorCommand(message=message)
                viewCommands.beforeApply(command)
                if (hasNotView()) return

                for (view in views) {
                    view.showError(message=message)
                }

                viewCommands.afterApply(command)
            }
        
    /**
     * message is held only for apply; under SkipStrategy the command is never kept for replay.
     */
    inner class ShowErrorCommand(val message: String) : ViewCommand<LegalView>("showError", SkipStrategy::class.java) {
        override fun apply(mvpView: LegalView) {
            mvpView.showError(message=message)
        }
    }
            /**
             * show and error travel in one command, so a view always gets both values together.
             */
            override fun showErrorPlaceHolder(show : Boolean, error : String) {
                val command =ShowErrorPlaceHolderCommand(show=show, error=error)
                viewCommands.beforeApply(command)
                if (hasNotView()) return

                for (view in views) {
                    view.showErrorPlaceHolder(show=show, error=error)
                }

                viewCommands.afterApply(command)
            }
        
    /**
     * Neither a show call nor a hide call is kept, so a view that attaches later starts with
     * neither.
     */
    inner class ShowErrorPlaceHolderCommand(val show: Boolean, val error: String) : ViewCommand<LegalView>("showErrorPlaceHolder", SkipStrategy::class.java) {
        override fun apply(mvpView: LegalView) {
            mvpView.showErrorPlaceHolder(show=show, error=error)
        }
    }
            /**
             * Delivered at once or not at all, like the other error commands.
             */
            override fun showAuthorizationError() {
                val command =ShowAuthorizationErrorCommand()
                viewCommands.beforeApply(command)
                if (hasNotView()) return

                for (view in views) {
                    view.showAuthorizationError()
                }

                viewCommands.afterApply(command)
            }
        
    inner class ShowAuthorizationErrorCommand() : ViewCommand<LegalView>("showAuthorizationError", SkipStrategy::class.java) {
        override fun apply(mvpView: LegalView) {
            mvpView.showAuthorizationError()
        }
    }
            /**
             * Same immediate-only delivery as the other error commands.
             */
            override fun showNotFoundError() {
                val command =ShowNotFoundErrorCommand()
                viewCommands.beforeApply(command)
                if (hasNotView()) return

                for (view in views) {
                    view.showNotFoundError()
                }

                viewCommands.afterApply(command)
            }
        
    inner class ShowNotFoundErrorCommand() : ViewCommand<LegalView>("showNotFoundError", SkipStrategy::class.java) {
        override fun apply(mvpView: LegalView) {
            mvpView.showNotFoundError()
        }
    }
            /**
             * Dropped when no view is attached, as with every other SkipStrategy command.
             */
            override fun showInternalServerError() {
                val command =ShowInternalServerErrorCommand()
                viewCommands.beforeApply(command)
                if (hasNotView()) return

                for (view in views) {
                    view.showInternalServerError()
                }

                viewCommands.afterApply(command)
            }
        
    inner class ShowInternalServerErrorCommand() : ViewCommand<LegalView>("showInternalServerError", SkipStrategy::class.java) {
        override fun apply(mvpView: LegalView) {
            mvpView.showInternalServerError()
        }
    }
            /**
             * Dropped when no view is attached.
             */
            override fun showBadGatewayError() {
                val command =ShowBadGatewayErrorCommand()
                viewCommands.beforeApply(command)
                if (hasNotView()) return

                for (view in views) {
                    view.showBadGatewayError()
                }

                viewCommands.afterApply(command)
            }
        
    inner class ShowBadGatewayErrorCommand() : ViewCommand<LegalView>("showBadGatewayError", SkipStrategy::class.java) {
        override fun apply(mvpView: LegalView) {
            mvpView.showBadGatewayError()
        }
    }
            /**
             * delay is passed through unchanged; this class neither waits nor schedules, and any
             * delay is left to the view's showLoading.
             */
            override fun showLoading(delay : Long) {
                val command =ShowLoadingCommand(delay=delay)
                viewCommands.beforeApply(command)
                if (hasNotView()) return

                for (view in views) {
                    view.showLoading(delay=delay)
                }

                viewCommands.afterApply(command)
            }
        
    /**
     * Kept only for apply; a loading request made while no view is attached is discarded.
     */
    inner class ShowLoadingCommand(val delay: Long) : ViewCommand<LegalView>("showLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: LegalView) {
            mvpView.showLoading(delay=delay)
        }
    }
            /**
             * Example: if the activity is being recreated when showLoading(300) and then
             * hideLoading arrive, hasNotView is true for both. The showLoading command is
             * discarded, while hideLoading stays queued because afterApply is never reached, and
             * Moxy applies it once to the new view when it attaches.
             */
            override fun hideLoading() {
                val command =HideLoadingCommand()
                viewCommands.beforeApply(command)
                if (hasNotView()) return

                for (view in views) {
                    view.hideLoading()
                }

                viewCommands.afterApply(command)
            }
        
    /**
     * The only command here that does not use SkipStrategy.
     */
    inner class HideLoadingCommand() : ViewCommand<LegalView>("hideLoading", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: LegalView) {
            mvpView.hideLoading()
        }
    }
        }
