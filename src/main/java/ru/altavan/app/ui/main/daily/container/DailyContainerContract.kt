/*
 * Declares the MVP roles of the daily container: the activity drives the Presenter, which updates
 * the View and navigates through the Router.
 */
package ru.altavan.app.ui.main.daily.container

interface DailyContainerContract {

    interface View {

        fun init(presenter: Presenter)
    }

    interface Presenter {

        fun init(state: State, cityId: String?)

        fun onBackPressed()

        fun onDestroy()
    }

    interface Router {

        fun showDailyLandingScreen(isStartedFromMenu: Boolean, cityId: String? = null)

        fun showSolteTiaProcessScreen(cityId: String?)

        fun showChooseCityBottomSheet(initCityId: String? = null)

        fun showQuabeZaBottomSheet()

        fun showCardsBottomSheet()

        fun showBindCardScreen()

        fun showReceipt(receipt: String)

        fun finish()

        fun onBackPressed()
    }

    /**
     * Constants are looked up by name from the intent's screen state string, so renaming one
     * breaks existing launches.
     */
    enum class State {
        STARTED_FROM_VEHICLE,
        STARTED_FROM_MENU
    }
}
