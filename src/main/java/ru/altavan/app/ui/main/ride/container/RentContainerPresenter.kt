/*
 * Maps the launch screen type to exactly one router call, passing only the arguments that screen
 * needs.
 */
package ru.altavan.app.ui.main.ride.container

import ru.altavan.app.ui.main.ride.activation.domain.ScreenState

class RentContainerPresenter(private val router: RentContainerContract.Router) :
    RentContainerContract.Presenter {
    override fun init(
        screenType: RentContainerContract.Screen,
        transportId: String?,
        tariffId: String?,
        screenState: ScreenState?
    ) {
        // If a needed argument is null, nothing is shown and no error is raised. START needs all
        // three values, while BOOK and FINISH need only the state; for example, START with a null
        // tariffId leaves the container empty.
        when (screenType) {
            RentContainerContract.Screen.START -> {
                if (screenState != null && transportId != null && tariffId != null) {
                    router.showRentStartScreen(transportId, tariffId, screenState)
                }
            }

            RentContainerContract.Screen.BOOK -> {
                if (screenState != null) {
                    router.showBookingScreen(screenState)
                }
            }

            RentContainerContract.Screen.FINISH -> {
                if (screenState != null) {
                    router.showRentFinishScreen(screenState)
                }
            }
        }
    }
}
