/*
 * Turns details events into state: a fetch resolves the package's city ids through the repository
 * and fills the whole state, and a show-all click replaces the shortened city text with the full
 * list stored by that fetch.
 */
package tariff.details

import androidx.lifecycle.viewModelScope
import app.datetime.FeatureFlags
import app.mvi.BaseViewModel
import app.result2.Result2
import city.api.CityRepository
import kotlinx.coroutines.launch
import ru.altavan.data_cities.api.entity.CitiesResponse
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorDetailsArgument

class PackageDetailsViewModel(
    private val lorroDorDetailsArgument: LorroDorDetailsArgument,
    private val citiesRepository: CityRepository
) : BaseViewModel<LorroDorDetailsState, Any, PackageDetailsEvent>(
    initialState = LorroDorDetailsState()
) {

    override fun onEvent(event: PackageDetailsEvent) {
        when (event) {
            PackageDetailsEvent.OnFetchPackageDetails -> loadCities()
            PackageDetailsEvent.OnShowAllCitiesClicked -> loadCitiesSummary()
        }
    }

    private fun loadCities() {
        viewModelScope.launch {
            // A failed lookup leaves the state as it is
            val result = citiesRepository.getCitiesByIds(lorroDorDetailsArgument.currentPackage.availableCities)
                // The package and the flavor flag are only set past this point, so they also keep
                // their defaults when the lookup fails.
                as? Result2.Success<List<CitiesResponse.City>> ?: return@launch
            // A city with a null name becomes an empty string and still takes a slot in the joined
            // text.
            val availableCities = result.data.map { it.name.orEmpty() }

            // With seven cities the text is the first five joined plus "..." and the toggle is on;
            // with exactly five, all are joined and the toggle is off.
            val descriptionText = if (availableCities.size > 5) {
                availableCities.take(5).joinToString(", ") + "..."
            } else {
                availableCities.joinToString(", ")
            }
            updateState {
                copy(
                    isJetApp = FeatureFlags.AppFlavor.isEnabled(),
                    currentPackageDetails = lorroDorDetailsArgument.currentPackage,
                    availableCitiesList = availableCities,
                    descriptionCitiesText = descriptionText,
                    showAllCities = availableCities.size > 5
                )
            }
        }
    }

    private fun loadCitiesSummary() {
        viewModelScope.launch {
            val availableCities = currentState.availableCitiesList.orEmpty()
            // After a fetch of seven cities the flag is true but 7 < 5 is false, so the toggle
            // turns off while the full list is joined.
            val showShowAllCities = currentState.showAllCities && availableCities.size < 5
            updateState {
                copy(descriptionCitiesText = availableCities.joinToString(", "), showAllCities = showShowAllCities)
            }
        }
    }
}
