/*
 * Turns the available-user-problems response into the zero-rent cause list for the view: one
 * header row, then one clickable row per reason.
 */
package ru.altavan.app.ui.main.activation

import io.reactivex.functions.Consumer
import ru.altavan.app.data.api.model.AvailableUserProblemsResponse
import ru.altavan.app.ui.main.activation.list.RentFinishCauseModel
import ru.altavan.app.ui.main.activation.list.RentFinishHeaderModel

internal class ActivationPresenterGetZeroRentCauses1(
    val presenter: ActivationPresenter
) : Consumer<AvailableUserProblemsResponse> {
    /**
     * If problemGroups is empty, last() throws NoSuchElementException.
     */
    override fun accept(response: AvailableUserProblemsResponse) {
        // Header first, then the reasons of the last problem group
        val causes = listOf(RentFinishHeaderModel()) +
            response.problemGroups.last().reasons.map {
                RentFinishCauseModel(it.id, it.title, it.description).apply {
                    // Each row's click handler holds this consumer and reaches the presenter
                    // through it.
                    onClick = ActivationPresenterGetZeroRentCauses1MapLambda1(this@ActivationPresenterGetZeroRentCauses1)
                }
            }
        this.presenter.viewState?.showZeroRent(causes)
    }
}
