/*
 * Reacts to a successful rent order by switching to the animated activation screen and then
 * starting the vehicle's card animation; the response body is not read.
 */
package ru.altavan.app.ui.main.activation

import io.reactivex.functions.Consumer
import ru.altavan.app.data.api.model.MakeBikeOrderResponse
import ru.altavan.app.data.api.model.Vehicle

internal class ActivationPresenterActivateRentLambda3(
    private val vehicleModel: Vehicle,
    private val presenter: ActivationPresenter,
    private val isSwitchChecked: Boolean
) : Consumer<MakeBikeOrderResponse> {
    override fun accept(response: MakeBikeOrderResponse) {
        // With no attached view only the animation setup on the next line runs.
        presenter.viewState?.showAnimatedChangeActivationScreen()
        presenter.initCardsAnimation(vehicleModel)
    }
}
