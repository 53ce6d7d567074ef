/*
 * Defines the contract between the daily landing view and its presenter. The presenter is started
 * with a launch state and an optional city id, then drives the view through loading, error, cost,
 * city, card and bottom-bar calls, while the view reports user taps back as presenter callbacks.
 */
package ru.altavan.app.ui.main.daily.landing

import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.plus.landing.OfertDescriptionModel

interface DailyLandingContract {

    /**
     * Bundles the cost text, its explanatory text and the description rows for one offer.
     */
    data class SolteTiaView(
        val cost: String,
        val costDescription: String,
        val descriptionItems: List<OfertDescriptionModel>
    )

    /**
     * The fragment builds this with valueOf from a string argument, so the names must match that
     * argument exactly.
     */
    enum class State { STARTED_FROM_VEHICLE, STARTED_FROM_MENU }

    interface View {
        fun init(presenter: DailyLandingContract.Presenter)
        fun showLoading()
        fun hideLoading()
        fun showLoadingError()
        fun showEmptyPassForCityError()
        fun showDescriptionItems(descriptionItems: List<RecyclerAdapterItem>)
        fun showCost(cost: String)
        fun showCostDescription(description: String)
        fun showCityName(name: String?)
        fun showBindingCard(cardLogoId: Int, cardNumber: String?)
        fun setBottomState(isAvailableToBuy: Boolean)
    }

    interface Presenter {
        /**
         * initCityId may be null because the fragment reads it from an optional argument.
         */
        fun init(state: State, initCityId: String?)
        fun onResume()
        fun onCityClicked()
        fun onCardsClicked()
        fun onBackClicked()
        fun onBuyClicked()
    }

}
