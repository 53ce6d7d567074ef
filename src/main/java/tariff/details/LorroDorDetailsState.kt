/*
 * Immutable screen state for package details: the package, its city names, the shortened city text
 * and an expand flag.
 */
package tariff.details

import ru.altavan.base_tariffs.api.entity.LorroDorMyView

data class LorroDorDetailsState(
    val isJetApp: Boolean = false,
    val currentPackageDetails: LorroDorMyView = LorroDorMyView(),
    val availableCitiesList: List<String>? = emptyList(),
    val descriptionCitiesText: String = "",
    val showAllCities: Boolean = false
)
