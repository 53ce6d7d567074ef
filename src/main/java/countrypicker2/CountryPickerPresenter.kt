/*
 * Drives a country picker screen: handleEvent routes each UI event to a handler that either
 * updates state or sends a side effect. The visible list is built by filtering
 * currentState.countries by name and grouping the results by first letter. Showing the screen logs
 * the event and groups every country. Typing stores the query at once and regroups after a 250 ms
 * debounce held in searchJob.
 */
package countrypicker2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_ui.country_picker_util.Country

class CountryPickerPresenter(
    private val logger: Logger,
    private val dispatcher: CoroutineDispatcher,
) : BaseViewModel<CountryPickerState, CountryPickerIntent, CountryPickerEvent>(CountryPickerState()) {

    /**
     * Holds the pending debounced regroup so that the next query can cancel it.
     */
    private var searchJob: Job? = null

    private fun groupCountries(value: String): Map<Char, List<Country>> {
        val countries = if (value.isEmpty()) {
            currentState.countries.filter { it.name.isNotEmpty() }
        } else {
            currentState.countries.filter {
                it.name.isNotEmpty() && it.name.contains(value, ignoreCase = true)
            }
        }
        // Empty names are dropped above, so name[0] always exists. For example, Chile and China
        // both fall under 'C', in their input order.
        return countries.groupBy { country -> country.name[0] }
    }

    private fun selectCountry(country: Country) {
        viewModelScope.launch {
            sendSideEffect(CountryPickerIntent.SelectCountry(country))
        }
    }

    private fun onScreenShown() {
        viewModelScope.launch(dispatcher) {
            logger.createInfoLog("Select countries screen showed to user")
                .withAction("show_countries")
                .withType("auth")
                .send()
            // An empty query groups every country that has a non-empty name.
            val countries = groupCountries("")
            updateState { copy(groupedCountries = countries) }
        }
    }

    private fun onSearchQueryChanged(query: String) {
        // A query over 100 characters is ignored entirely, so neither the stored query nor the
        // list changes.
        if (query.length > 100) {
            return
        }
        searchJob?.cancel()
        viewModelScope.launch {
            updateState { copy(searchQuery = query) }
            // Debounce the search input before regrouping the list
            searchJob = viewModelScope.launch(dispatcher) {
                // A newer query cancels this job during the wait, so a quick burst of typing
                // regroups only for its final value.
                delay(250L)
                updateState { copy(groupedCountries = groupCountries(query)) }
            }
        }
    }

    private fun onCloseRequested() {
        viewModelScope.launch {
            sendSideEffect(CountryPickerIntent.Close)
        }
    }

    override fun handleEvent(event: CountryPickerEvent) {
        when (event) {
            CountryPickerEvent.ScreenShown -> onScreenShown()
            CountryPickerEvent.CloseRequested -> onCloseRequested()
            is CountryPickerEvent.SearchQueryChanged -> onSearchQueryChanged(event.query)
            is CountryPickerEvent.SelectCountry -> selectCountry(event.country)
        }
    }

    companion object

}
