/*
 * Click handler for a zero-rent cause row: stores the chosen reason id in the presenter, then asks
 * the view to mark that position.
 */
package ru.altavan.app.ui.main.activation

internal class ActivationPresenterGetZeroRentCauses1MapLambda1(
    private val callback: ActivationPresenterGetZeroRentCauses1
) : Function2<Int, String, Unit> {

    override fun invoke(position: Int, reasonId: String) {
        callback.presenter.selectedZeroRentCauseId = reasonId
        callback.presenter.viewState?.changeZeroRentCause(position)
    }
}
