package ru.altavan.app.ui.main.rateApp;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import ru.altavan.app.ui.base.BaseDialogView;

/**
 * The rate-the-app dialog: first a rating, then either the store or a negative review form.
 */
public interface RateAppView extends BaseDialogView {

    enum State {
        RaitingSelection,
        NegativeReview
    }

    @StateStrategyType(OneExecutionStateStrategy.class)
    void redirectToMarket();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setState(State state);
}
