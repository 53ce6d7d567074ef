package app.map.state

import kotlinx.coroutines.flow.collectLatest

class CityConfigFlowCollector(
    private val viewModel: PbMapViewModel,
) {
    suspend fun run() {

        // collectLatest cancels handling of an older config when a newer config arrives.
        viewModel.zonesInteractor.observeCityConfig().collectLatest { cityConfig ->

            CityConfigCollector(viewModel).run(cityConfig)
        }
    }
}
