/*
 * Declares the two sides of the city-choice screen: the presenter takes user actions and load
 * requests, and the view shows loading, a city list, or closes the dialog.
 */
package ru.altavan.app.ui.main.daily.choose_city

import ru.altavan.app.ui.main.daily.choose_city.recycler.CityView

interface ChooseCityContract {

    interface Presenter {
        fun init(initCityId: String?)
        fun loadCities(query: String?)
        fun onSheetCloseClicked()
        fun onCityAccept()
        fun onDialogDismissedByUser()
    }

    interface View {
        fun init(presenter: Presenter)
        fun showLoading()
        fun hideLoading()
        fun dismissDialog()
        fun setCities(cities: List<CityView>)
    }
}
