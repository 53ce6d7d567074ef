package cities

import app.result2.Result2
import city.api.CityRepository
import ru.altavan.data_cities.api.entity.CitiesResponse

class CitiesInteractor(private val citiesRepository: CityRepository) {

    /**
     * Filled only after a successful load. An error or an empty filtered list leaves it empty, so
     * the next call asks the repository again.
     */
    private var cachedCities: List<CitiesResponse.City> = emptyList()

    suspend fun loadCities(): Result2<List<CitiesResponse.City>> {
        if (cachedCities.isNotEmpty()) {
            return Result2.Success(cachedCities)
        }

        return when (val result = citiesRepository.getCities()) {
            is Result2.Error -> Result2.Error(result.message, result.statusCode, result.throwable)
            is Result2.Success -> {
                // Only cities with hasPin exactly true are kept; null counts as false.
                cachedCities = result.data.entries.orEmpty().filter { it.hasPin == true }
                Result2.Success(cachedCities)
            }
        }
    }

    /** The city of [cityId] among the loaded ones; null when no id is given or none has it. */
    suspend fun getCity(cityId: String?): Result2<CitiesResponse.City?> = when (val result = loadCities()) {
        is Result2.Error -> result
        is Result2.Success -> Result2.Success(result.data.firstOrNull { it.id == cityId })
    }

    /** The loaded cities whose name holds [text] (all of them for a blank text). */
    suspend fun searchCities(text: String?): Result2<List<CitiesResponse.City>> = when (val result = loadCities()) {
        is Result2.Error -> result
        is Result2.Success -> Result2.Success(result.data.filter { text.isNullOrBlank() || it.name.orEmpty().contains(text.trim(), ignoreCase = true) })
    }

    suspend fun getCityByCoordinates(latitude: Double, longitude: Double) = citiesRepository.getCityByCoordinates(latitude, longitude)
}
