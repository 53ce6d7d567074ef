/*
 * Records a charge long-tap event through the view model's transport logging interactor.
 */
package app.ride.action

internal suspend fun loadBonusesAction(vm: MainScreenViewModel) {
    vm.transportLoggingInteractor.trackChargeLongTap()
}
