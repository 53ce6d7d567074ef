package cities

import ru.altavan.data_cities.api.entity.CitiesResponse
import ru.altavan.data_cities.api.entity.CityByCoordinatesResponse
import ru.altavan.feature_daily_pass.impl.presentation.entity.CityPreview
import ru.altavan.feature_daily_pass.impl.presentation.entity.CityView

/** Cities as the daily pass city list shows them: a city without the pass is blocked. */
fun List<CitiesResponse.City>.map(): List<CityView> = map { CityView(it.id.orEmpty(), it.name.orEmpty(), false, it.solteTiaEnabled == false) }

fun CityByCoordinatesResponse.toCityPreview() = CityPreview(id.orEmpty(), name.orEmpty())

fun CityPreview.toCity() = CityView(id, name, false, false)
