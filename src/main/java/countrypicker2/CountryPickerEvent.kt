/*
 * Inputs the country picker screen sends: it appeared, closing was asked, the search text changed
 * to query, or a country was tapped.
 */
package countrypicker2

import ru.altavan.core_ui.country_picker_util.Country

sealed class CountryPickerEvent {
    data object ScreenShown : CountryPickerEvent()
    data object CloseRequested : CountryPickerEvent()
    data class SearchQueryChanged(val query: String) : CountryPickerEvent()
    data class SelectCountry(val country: Country) : CountryPickerEvent()
}
