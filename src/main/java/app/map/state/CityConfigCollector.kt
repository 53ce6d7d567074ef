/*
 * Applies a city config by passing its powerStationLayerOn flag to the view model's
 * updateLayerState.
 */
package app.map.state

import ru.altavan.base_zones.api.entity.CityConfig

internal class CityConfigCollector(
    private val viewModel: PbMapViewModel,
) {
    suspend fun run(cityConfig: CityConfig) {

        viewModel.updateLayerState(cityConfig.powerStationLayerOn)
    }
}
