package countrypicker2

import ru.altavan.core_ui.country_picker_util.Country

/**
 * What the picker asks its screen to do: hand the chosen country back to phone entry, or close
 * without a choice.
 */
sealed class CountryPickerIntent {
    data class SelectCountry(val country: Country) : CountryPickerIntent()
    data object Close : CountryPickerIntent()
}
