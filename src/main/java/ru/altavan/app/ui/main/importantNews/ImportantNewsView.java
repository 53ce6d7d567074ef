package ru.altavan.app.ui.main.importantNews;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import ru.altavan.app.data.api.model.ImportantNews;
import ru.altavan.app.ui.base.BaseDialogView;

/**
 * The important-news popup: one news item with its picture and action.
 */
public interface ImportantNewsView extends BaseDialogView {

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showNews(ImportantNews news);
}
