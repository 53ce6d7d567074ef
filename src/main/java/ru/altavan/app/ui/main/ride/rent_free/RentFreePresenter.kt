/*
 * Runs a screen that asks why a ride was free. On init it loads the user-problem reasons and shows
 * the reasons of the last group as selectable items. Tapping an item records its id and marks it
 * in the view. On Next it sends a report with the vehicle number, the chosen reason and the stored
 * session coordinates, then closes the screen. All work runs in coroutines from the injected
 * scope.
 */
package ru.altavan.app.ui.main.ride.rent_free

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.altavan.app.BreadcrumbException
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.UserProblemsReport
import ru.altavan.app.data.interactor.vehicleDamage.VehicleDamagesInteractor
import ru.altavan.app.data.storage.SessionInfoRepository
import ru.altavan.app.ui.main.ride.activation.list.zero_rent.RentFinishCauseModel

class RentFreePresenter(
        private val view: RentFreeContract.View,
        private val router: RentFreeContract.Router,
        private val vehicleDamagesInteractor : VehicleDamagesInteractor,
        coroutineScope: CoroutineScope
) : RentFreeContract.Presenter, CoroutineScope by coroutineScope {

    /**
     * Set by each item's click lambda and read when Next is pressed, so the report carries the
     * most recently tapped reason.
     */
    private var selectedZeroRentCauseId: String = ""
    private var transportId: String = ""

    override fun init(transportId: String) {
        // Called first because the view's init wires the Next button to this presenter.
        view.init(this)
        this.transportId = transportId
        getZeroRentCauses()
    }

    override fun onZeroRentNextClick() {
        launch {
            try {
                // The coordinates come from the session repository when Next is pressed, not when
                // the screen opened.
                val userProblemsReport = UserProblemsReport(
                        transportNumber = transportId,
                        reasonIds = mutableListOf(selectedZeroRentCauseId),
                        location = MapCoordinates(SessionInfoRepository.latitude, SessionInfoRepository.longitude)
                )
                vehicleDamagesInteractor.sendUserProblemsReport(userProblemsReport)
            } catch (e: Throwable) {
                // A failed report is ignored; the screen is closed either way
            }
            router.finish()
        }
    }

    private fun getZeroRentCauses() {
        launch {
            try {
                val userProblems = vehicleDamagesInteractor.getUserProblems()
                // Only the last problem group is shown. If there are no groups, last() throws, and
                // the catch below reports it like any other loading error.
                view.showZeroRent(userProblems.problemGroups.last().reasons.map {
                    RentFinishCauseModel(it.id, it.title, it.description).apply {
                        // Each item gets its own callback. Its position is passed back so the view
                        // can move the highlight.
                        onClick = { position, id ->
                            selectedZeroRentCauseId = id
                            view.changeZeroRentCause(position)
                        }
                    }
                })
            } catch (rootError: Throwable) {
                handleError(rootError)
            }
        }
    }

    private fun handleError(rootError: Throwable) {
        // A BreadcrumbException shows no placeholder. Any other error shows its message.
        if (rootError !is BreadcrumbException) {
            view.showErrorPlaceHolder(true, rootError.message)
        }
    }
}
