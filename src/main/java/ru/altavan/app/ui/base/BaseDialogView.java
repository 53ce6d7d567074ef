package ru.altavan.app.ui.base;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * Common view of the older dialogs (BaseDialogFragment and its subclasses): errors, the delayed
 * progress dialog, closing, and the Bluetooth and location states of the ride dialogs.
 */
public interface BaseDialogView extends MvpView {

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showNetworkError();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showUnknownError();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showError(String message);

    @StateStrategyType(SkipStrategy.class)
    void showAuthorizationError();

    @StateStrategyType(SkipStrategy.class)
    void showNotFoundError();

    @StateStrategyType(SkipStrategy.class)
    void showInternalServerError();

    @StateStrategyType(SkipStrategy.class)
    void showBadGatewayError();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showLoading(boolean needShow);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void closeDialog();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showBluetoothProgress(boolean need);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showLocationError();
}
