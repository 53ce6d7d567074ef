/*
 * Defines the three roles of the active-ride screen: a Presenter that takes the ride model, user
 * actions and the host's resume, pause and destroy callbacks, a View that accepts ride, timer,
 * bonus, loading and error state, and a Router for moving to other screens.
 */
package ru.altavan.app.ui.main.map.activeRide

interface ActiveRideContract {
    interface Presenter {
        fun init(model: ActiveRideModel)
        fun getActiveRideEmojiResourceId(): Int

        fun updateActiveRide(activeRide: ActiveRideModel, index: Int)
        fun onHelpClicked()
        fun onBonusesClicked()
        fun onOpenLockClicked()
        fun onVideoClicked()
        fun onActivePriraLioClicked()

        fun onResume()
        fun onPause()
        fun onDestroy()
    }

    interface View {
        fun init(presenter: Presenter, activeRide: ActiveRideModel, baseUrl: String)
        fun updateView(activeRide: ActiveRideModel)
        fun updateTimer(activeRide: ActiveRideModel)
        fun showLoading(show: Boolean)
        /**
         * The error text is nullable, so an implementation has to show a placeholder even when no
         * message is given.
         */
        fun showErrorPlaceHolder(error: String?)
        fun updateBonuses(bonuses: String?)
        fun updateBookingTimer(activeRide: ActiveRideModel)
    }

    interface Router {
        fun onBookingFinish(activeRideModel: ActiveRideModel)
        fun openHelpScreen(orderId: String?)
        fun openBonusesScreen()
        fun showFirstStartInstructions(isBike: Boolean)
        fun openActiveRideDetailCost(model: ActiveRideModel)
        fun showBindCardScreen(source: String)
    }
}
