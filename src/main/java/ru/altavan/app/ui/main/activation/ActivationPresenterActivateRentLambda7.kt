/*
 * Runs when the rent call completes without a value: shows the animated activation screen, then
 * starts the vehicle's card animation.
 */
package ru.altavan.app.ui.main.activation

import io.reactivex.functions.Action
import ru.altavan.app.data.api.model.Vehicle

internal class ActivationPresenterActivateRentLambda7(
    private val vehicleModel: Vehicle,
    private val presenter: ActivationPresenter,
    private val isSwitchChecked: Boolean
) : Action {
    override fun run() {
        presenter.viewState?.showAnimatedChangeActivationScreen()
        presenter.initCardsAnimation(vehicleModel)
    }
}
