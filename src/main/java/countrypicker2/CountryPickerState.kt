package countrypicker2

import app.country.CountryRepository
import ru.altavan.core_ui.country_picker_util.Country

/**
 * All countries, the ones matching the search grouped by the first letter of their name, and the
 * search text as typed.
 */
data class CountryPickerState(
    val countries: List<Country> = CountryRepository.countries,
    val groupedCountries: Map<Char, List<Country>> = emptyMap(),
    val searchQuery: String = "",
)
