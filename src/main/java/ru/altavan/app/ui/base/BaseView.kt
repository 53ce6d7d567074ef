/*
 * Declares the screen calls that presenters send through Moxy's view state. SkipStrategy calls
 * reach only the views attached at that moment and are not replayed to a view that attaches later.
 * hideLoading uses OneExecutionStateStrategy, so a view attached later still receives it once. The
 * first two methods have empty defaults, so implementers may ignore them.
 */
package ru.altavan.app.ui.base

import android.view.View
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Common view interface for all screens
 */
interface BaseView : MvpView {

    @StateStrategyType(SkipStrategy::class)
    fun showErrorPlaceHolder(show: Boolean, error: String) {}

    @StateStrategyType(SkipStrategy::class)
    fun disableButton(buttonView: View, block: Boolean) {}

    @StateStrategyType(SkipStrategy::class)
    fun showNetworkError()

    @StateStrategyType(SkipStrategy::class)
    fun showUnknownError()

    @StateStrategyType(SkipStrategy::class)
    fun showError(message: String)

    @StateStrategyType(SkipStrategy::class)
    fun showAuthorizationError()

    @StateStrategyType(SkipStrategy::class)
    fun showNotFoundError()

    @StateStrategyType(SkipStrategy::class)
    fun showInternalServerError()

    @StateStrategyType(SkipStrategy::class)
    fun showBadGatewayError()

    /**
     * The delay is in milliseconds. With the default, loads that finish within 800 ms show no
     * dialog in BaseFragment.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showLoading(delay: Long = 800)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideLoading()
}
