/*
 * Mirrors a city config and two activity lists into layer-settings state, and writes layer toggles
 * back to the config. The three collectors started at construction each call saveConfig, which
 * reads the current values of all three sources, so state always comes from one combined snapshot.
 * Toggle events save a modified copy of the current config and do not touch state directly. Each
 * config emission then flows back through the first collector.
 */
package layers.settings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import ru.altavan.base_zones.api.entity.CityConfig
import websocket.WebsocketInteractor
import app.zones.ZoneApi

class CityConfigPresenter(
    private val websocketInteractor: WebsocketInteractor,
    private val zonesInteractor: ZoneApi,
) : BaseViewModel<LayersSettingsState, LayersSettingsSideEffect, LayersSettingsEvent>(LayersSettingsState()) {

    init {
        startObserving()
    }

    // Rebuilds the state whenever the city config or either activity list changes.
    private fun startObserving() {
        viewModelScope.launch {
            // awaitAll runs the three collectors side by side in one job, and it returns only
            // after every collector has ended.
            awaitAll(
                async {
                    zonesInteractor.cityConfig.collectLatest { config ->
                        saveConfig(config)
                    }
                },
                async {
                    websocketInteractor.getActivitiesState().collectLatest {
                        // The emitted list is ignored. saveConfig re-reads both lists and pairs
                        // them with the current config value.
                        saveConfig(zonesInteractor.cityConfig.value)
                    }
                },
                async {
                    websocketInteractor.pbActivities.collectLatest {
                        saveConfig(zonesInteractor.cityConfig.value)
                    }
                },
            )
        }
    }

    private fun refreshZones() {
        viewModelScope.launch {
            emitSideEffect(LayersSettingsSideEffect.Finish)
        }
    }

    private fun updateTransportLayer(value: Boolean) {
        viewModelScope.launch {
            // While the city is frozen, the transport toggle is dropped and nothing is saved.
            if (!currentState.isFrozenCity) {
                zonesInteractor.saveCityConfig(zonesInteractor.cityConfig.value.copy(transportLayerOn = value))
            }
        }
    }

    private fun updatePowerStationLayer(value: Boolean) {
        viewModelScope.launch {
            // The power-station toggle is dropped while the last built state shows the transport
            // layer on.
            if (!currentState.isTransportLayerOn) {
                zonesInteractor.saveCityConfig(zonesInteractor.cityConfig.value.copy(powerStationLayerOn = value))
            }
        }
    }

    private suspend fun saveConfig(config: CityConfig) {
        val hasActivities = websocketInteractor.getActivitiesState().value.isNotEmpty()
        val hasPbActivities = websocketInteractor.pbActivities.value.isNotEmpty()
        updateState { buildState(hasActivities, config, hasPbActivities, it) }
    }

    private fun buildState(
        hasActivities: Boolean,
        config: CityConfig,
        hasPbActivities: Boolean,
        it: LayersSettingsState,
    ) = it.copy(
        isPbLayerBlockedToChanging = hasActivities || !config.powerStationLayerOn,
        isTransportLayerBlockedToChanging = hasPbActivities || !config.transportLayerOn,
        isTransportLayerOn = config.transportLayerOn,
        isPbLayerOn = config.powerStationLayerOn,
        isFrozenCity = config.isFrozenCity,
    )

    override fun onEvent(event: LayersSettingsEvent) {
        when (event) {
            is LayersSettingsEvent.OnTransportLayerToggleChange -> updateTransportLayer(event.value)
            is LayersSettingsEvent.OnPbLayerToggleChange -> updatePowerStationLayer(event.value)
            // This only emits Finish; nothing is reloaded here.
            LayersSettingsEvent.OnFinishClick -> refreshZones()
        }
    }
}
