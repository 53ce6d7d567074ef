/*
 * Declares the rent container's contract: the three screens the activity can open with, the router
 * that swaps fragments inside it, the presenter that turns launch arguments into one router call,
 * and the navigator that starts the activity from elsewhere. Screen constants travel as their name
 * strings in intent extras and are parsed back with valueOf, so renaming a constant breaks screens
 * started with the old name.
 */
package ru.altavan.app.ui.main.ride.container

import ru.altavan.app.ui.main.ride.activation.domain.ScreenState

interface RentContainerContract {
    enum class Screen {
        START,
        BOOK,
        FINISH
    }

    interface Router {
        fun showRentStartScreen(transportId: String, tariffId: String, screenState: ScreenState)
        fun showBookingScreen(screenState: ScreenState)
        fun showRentFinishScreen(screenState: ScreenState)
        fun showRentFreeScreen(transportIdentifier: String)
        fun showNpsScreen(orderId: String, isBike: Boolean)
        fun showHappinessScreen(orderId: String, isBike: Boolean)
        fun showHappinessCommentScreen(comment: String = "")
        fun goBack()
        fun finish()
    }

    interface Presenter {
        /**
         * The ids and state are nullable because they come straight from intent extras.
         */
        fun init(
            screenType: Screen,
            transportId: String?,
            tariffId: String?,
            screenState: ScreenState?
        )
    }

    interface Navigator {
        fun showRentStartScreen(
            transportId: String,
            tariffId: String,
            screenState: ScreenState,
            requestCode: Int? = null
        )

        fun showRentFinishScreen(screenState: ScreenState)
        fun showBookingScreen(screenState: ScreenState, requestCode: Int? = null)
    }
}
