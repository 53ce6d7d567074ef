/*
 * Connects the cost sheet's view and router. init stores the ride model and passes it, with the
 * presenter itself, to the view, and onDismiss asks the router to close the sheet. As a
 * CoroutineScope it delegates to the fragment's lifecycle scope.
 */
package ru.altavan.app.ui.main.map.activeRide.detailCost

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import ru.altavan.app.ui.main.map.activeRide.ActiveRideModel

class ActiveRideDetailCostPresenter(
    private val view: ActiveRideDetailCostContract.View,
    private val router: ActiveRideDetailCostContract.Router,
    coroutineScope: LifecycleCoroutineScope
) :
    ActiveRideDetailCostContract.Presenter,
    CoroutineScope by coroutineScope {

    /**
     * Stays null until init is called.
     */
    private var model: ActiveRideModel? = null

    override fun init(model: ActiveRideModel) {
        this.model = model
        view.init(this, model)
    }

    override fun onDismiss() {
        router.onDismiss()
    }
}
