/*
 * Feeds each city config from the zones interactor to CityConfigCollector.
 */
package app.map.state

import kotlinx.coroutines.flow.collectLatest

internal class CityConfigFlowCollector(
    private val viewModel: PbMapViewModel,
) {
    suspend fun run() {

        // collectLatest cancels an unfinished update when a newer config arrives.
        viewModel.zonesInteractor.cityConfig.collectLatest { cityConfig ->

            CityConfigCollector(viewModel).run(cityConfig)
        }
    }
}
