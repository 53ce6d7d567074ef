package ru.altavan.app.ui.main.rentControlDialog

import io.reactivex.functions.Consumer
import ru.altavan.app.addSchedulers
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.domain.RentInteractorProvider

/**
 * Each tick of the rent control's update interval works out the finish-zone condition again (the
 * user may have moved) and hands it to the view.
 */
class UpdateIntervalConsumer(
    private val presenter: RentControlPresenter,
    private val activityData: ActivityData
) : Consumer<Long> {
    override fun accept(tick: Long) {
        RentInteractorProvider.getInstance().determineRentFinishCondition(activityData)
            .addSchedulers()
            .subscribe({ presenter.viewState.updateRentConditionState(activityData, it) }, presenter::handleError)
    }
}
