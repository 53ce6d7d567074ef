/*
 * Drives a city-picker screen: on creation it loads cities, runs an unfiltered search and
 * preselects the city whose id was passed in, if any. UI events reach onEvent and either change
 * state (selection, search text) or emit a close effect. The close effect carries the chosen city,
 * or null when none is chosen or the user cancels. Each search text change cancels the previous
 * text search before starting a new one.
 */
package chooseCity2

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.result2.Result2 as Result
import cities.CitiesInteractor
import cities.map
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.altavan.feature_daily_pass.impl.presentation.entity.CityView
import ru.altavan.feature_daily_pass.impl.presentation.screens.chooseCity.ChooseCityResult

class CitySelectionViewModel(
    private val citiesInteractor: CitiesInteractor,
    private val dispatcher: CoroutineDispatcher,
    initCityId: String?
) : BaseViewModel<ChooseCityState, ChooseCityEffect, ChooseCityEvent>(
    initialState = ChooseCityState()
) {
    init {
        loadInitialCities(initCityId)
    }

    private fun loadInitialCities(initCityId: String?) = viewModelScope.launch(dispatcher) {
        // A failed load only sets the error flag; no search runs and no initial city is selected.
        when (citiesInteractor.loadCities()) {
            is Result.Success -> searchCities(null, initCityId)
            is Result.Error -> updateState {
                copy(isError = true)
            }
        }
    }

    // Selects the initial city only once the search has succeeded.
    private suspend fun searchCities(text: String?, initCityId: String? = null) {
        updateState { copy(isLoading = true) }
        // Both branches fall through to the final update, so isLoading is cleared after success
        // and after error alike.
        when (val searchResult = citiesInteractor.searchCities(text)) {
            is Result.Success -> {
                updateState { copy(isError = false, cities = searchResult.data.map()) }
                if (initCityId != null) {
                    // selectCity launches its own coroutine, so chosenCity may be set after
                    // isLoading has already gone false.
                    selectCity(initCityId)
                }
            }
            is Result.Error -> updateState {
                copy(isError = true)
            }
        }
        updateState { copy(isLoading = false) }
    }

    private fun selectCity(cityId: String?) = viewModelScope.launch(dispatcher) {
        // Looks in the current list only; an id that is missing or belongs to a blocked city
        // leaves chosenCity unchanged.
        mutableState.value.cities?.find { it.id == cityId && !it.isBlocked }?.let { city ->
            updateState {
                copy(chosenCity = CityView(
                    city.id,
                    city.text,
                    true,
                    city.isBlocked
                ))
            }
        }
    }

    private fun confirmSelection() = viewModelScope.launch(dispatcher) {
        emitSideEffect(
            ChooseCityEffect.CloseWithResult(
                result = mutableState.value.chosenCity?.let {
                    ChooseCityResult(it)
                }
            )
        )
    }

    private fun cancelSelection() = viewModelScope.launch(dispatcher) {
        emitSideEffect(ChooseCityEffect.CloseWithResult(null))
    }

    /**
     * Tracks only searches started by text changes; the initial search from init is never stored
     * here.
     */
    private var searchJob: Job? = null

    private fun onSearchQueryChanged(text: String): Job {
        searchJob?.cancel()
        return viewModelScope.launch(dispatcher) {
            searchCities(text)
        }.also { searchJob = it }
    }

    override fun onEvent(event: ChooseCityEvent) {
        when (event) {
            is ChooseCityEvent.OnCityChecked -> selectCity(event.cityId)
            ChooseCityEvent.OnConfirmClicked -> confirmSelection()
            ChooseCityEvent.OnCrossClicked -> cancelSelection()
            is ChooseCityEvent.OnSearchChanged -> onSearchQueryChanged(event.text)
        }
    }
}
