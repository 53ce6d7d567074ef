/*
 * Declares the news screen's view commands. Commands are kept in the view state and replayed when
 * a view reattaches, except where a method sets its own strategy.
 */
package ru.altavan.app.ui.main.news

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.altavan.app.data.api.model.News
import ru.altavan.app.ui.base.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface NewsView : BaseView {

    fun showNews(news: List<News>)

    /**
     * Error placeholder calls are skipped rather than stored, so a reattached view does not get a
     * stale error again.
     */
    @StateStrategyType(SkipStrategy::class)
    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        super.showErrorPlaceHolder(show, error)
    }
}
