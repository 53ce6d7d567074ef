package ru.altavan.app.ui.main.userRequests

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.altavan.app.data.api.model.UserEntries
import ru.altavan.app.ui.base.BaseView

/**
 * Only the latest call of each method is kept and replayed to a view that attaches later.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface UserRequestsView : BaseView {

    fun showUserRequests(requests: List<UserEntries>)

    /**
     * Skipped, so a view that attaches later never gets an old placeholder replayed.
     */
    @StateStrategyType(SkipStrategy::class) override fun showErrorPlaceHolder(show: Boolean, error: String) {
        super.showErrorPlaceHolder(show, error)
    }

    enum class State {
        NEW,         //new request, awaiting operator`s help
        ENQUIRY,     //ask user for additional information
        REVIEW,      //request under verification
        RESOLVED,    //request accepted
        CLOSED       //request closed
    }

}
