/*
 * Loads cities, keeps at most one item checked and publishes the accepted city through a pipeline.
 * init stores the initial id, binds the view and starts an unfiltered load. Each load replaces the
 * list, routes item checks back here and pre-checks the initial city. checkedCityIndex is the
 * selection shared by the check, accept and dismiss paths, and coroutines run in the fragment's
 * lifecycle scope.
 */
package ru.altavan.app.ui.main.daily.choose_city

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.altavan.app.data.interactor.CitiesInteractor
import ru.altavan.app.di.BasePipeline
import ru.altavan.app.ui.main.daily.choose_city.recycler.CityView
import ru.altavan.app.ui.main.daily.data.CityPipelineModel

class ChooseCityPresenter(
    private val view: ChooseCityContract.View,
    private val citiesInteractor: CitiesInteractor,
    private val basePipeline: BasePipeline<Pair<String, CityPipelineModel>>,
    coroutineScope: LifecycleCoroutineScope
) : ChooseCityContract.Presenter, CoroutineScope by coroutineScope {

    companion object {
        private const val NO_POSITION: Int = -1
    }

    private val citiesList: MutableList<CityView> = mutableListOf()
    private var initCityId: String? = null
    private var checkedCityIndex: Int? = null
    private var loadJob: Job? = null

    override fun init(initCityId: String?) {
        this.initCityId = initCityId
        view.init(this)
        loadCities(null)
    }


    override fun loadCities(query: String?) {
        // An earlier load still running is cancelled, so its result cannot replace a newer one.
        loadJob?.cancel()
        // The list and the view change only after getCities returns, so a failed load leaves the
        // previous list on screen.
        loadJob = launch {
            try {
                view.showLoading()
                val cities = citiesInteractor.getCities(query)
                val citiesViews = cities.map { it.toView() }
                citiesViews.forEach {
                    it.onChecked = ::onCityItemChecked
                }
                citiesList.clear()
                citiesList.addAll(ArrayList(citiesViews))
                checkedCityIndex = null
                checkInitCityIfExists()
                view.setCities(citiesList)
                view.hideLoading()
            } catch (e: Exception) {
                // A cancelled load leaves the spinner to the load that replaced it.
                if (e !is CancellationException) view.hideLoading()
            }
        }
    }

    private fun checkInitCityIfExists() {
        // Pre-selects initCityId only if it is present and not blocked. With no match,
        // nothing is checked in the new list.
        val position = citiesList.indexOfFirst { it.id == initCityId && !it.isBlocked }
        // indexOfFirst returns -1, the same as NO_POSITION, when nothing matches. For example,
        // with ids [a, b] and initCityId b unblocked, position is 1 and that item is checked.
        if (position != NO_POSITION) {
            checkedCityIndex = position
            citiesList[position].isChecked = true
        }
    }


    override fun onSheetCloseClicked() {
        view.dismissDialog()
    }

    override fun onCityAccept() {
        // While nothing is checked, or the index lies past the current list, nothing is posted and
        // the sheet stays open.
        checkedCityIndex?.takeIf { it < citiesList.size }?.let {
            basePipeline.postValue(
                Pair("ru.altavan.event.define_city", citiesList[it].toCityPipelineModel())
            )
            view.dismissDialog()
        }
    }

    /**
     * Finds the currently checked item by scanning rather than through checkedCityIndex, unchecks
     * it, then checks the tapped one. For example, with item 0 checked, tapping 2 leaves only item
     * 2 checked and checkedCityIndex at 2. An index past the list end is ignored.
     */
    private fun onCityItemChecked(checkedIndex: Int) {
        if (checkedIndex < citiesList.size) {
            if (checkedCityIndex != null) {
                citiesList.indexOfFirst { it.isChecked }.takeIf { it != NO_POSITION }?.let {
                    citiesList[it].isChecked = false
                }
            }
            citiesList[checkedIndex].isChecked = true
            checkedCityIndex = checkedIndex
            view.setCities(citiesList)
        }
    }


    override fun onDialogDismissedByUser() {
        clear()
    }

    private fun clear() {
        // Unchecks the selected item but leaves checkedCityIndex unchanged.
        checkedCityIndex?.takeIf { it < citiesList.size }?.let {
            if (it != NO_POSITION) {
                citiesList[it].isChecked = false
            }
        }
    }
}
