/*
 * Screen state: loading and error flags, nullable city list defaulting to empty, chosen city.
 */
package chooseCity2

import ru.altavan.feature_daily_pass.impl.presentation.entity.CityView

data class ChooseCityState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val cities: List<CityView>? = emptyList(),
    val chosenCity: CityView? = null,
)
