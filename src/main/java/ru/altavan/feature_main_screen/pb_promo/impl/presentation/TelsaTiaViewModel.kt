/*
 * Reacts to the three buttons of a promo sheet. Events arrive through onEvent, and the only result
 * sent back is the CloseSheet side effect. Closing the sheet or tapping got-it marks the banner as
 * shown and closes the sheet. Asking for the nearest location waits for GPS permission. It then
 * logs an analytics event, marks the banner as shown, turns on the power station layer in the
 * saved city config, closes the sheet and asks the screen to open a sheet for the argument's id
 * and coordinates.
 */
package ru.altavan.feature_main_screen.pb_promo.impl.presentation

import analytics.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import app.datastore.AppDataStore
import app.mvi.BaseViewModel
import gpspermission.GpsPermissionHandler as GpsPermissionInteractor
import kotlinx.coroutines.launch
import telsatia.TelsaTiaState
import ru.altavan.feature_main_screen.api.entity.ShowNearestSollaTraSheet
import ru.altavan.feature_main_screen.pb_promo.api.entity.SollaTraArgument
import fragmentcallbacks.EventListener as ScreenInteractor
import app.zones.ZoneApi as ZonesInteractor

/**
 * The argument's id, lat and lng are read only inside the permission callback. The state starts as
 * a default TelsaTiaState, and no method here changes it.
 */
internal class TelsaTiaViewModel(private val nearestSollaTra: SollaTraArgument,
                                private val analyticsLogger: AnalyticsLogger,
                                private val dataStoreRepository: AppDataStore,
                                private val screenInteractor: ScreenInteractor,
                                private val gpsPermissionInteractor: GpsPermissionInteractor,
                                private val zonesInteractor: ZonesInteractor) :
    BaseViewModel<TelsaTiaState, TelsaTiaSideEffect, TelsaTiaEvent>(TelsaTiaState()) {

    override fun onEvent(event: TelsaTiaEvent) {
        when (event) {
            TelsaTiaEvent.OnCloseClick -> loadDataStore()
            TelsaTiaEvent.OnShowNearestClick -> requestGpsPermission()
            TelsaTiaEvent.OnGotItClick -> retryLoad()
        }
    }

    private fun loadDataStore() {
        viewModelScope.launch {
            dataStoreRepository.setBannerShown(true)
            emitSideEffect(
                TelsaTiaSideEffect.CloseSheet
            )
        }
    }

    /**
     * This has the same body as loadDataStore, so the got-it and close buttons end the same way.
     */
    private fun retryLoad() {
        viewModelScope.launch {
            dataStoreRepository.setBannerShown(true)
            emitSideEffect(
                TelsaTiaSideEffect.CloseSheet
            )
        }
    }

    private fun requestGpsPermission() {
        // All of the work sits inside the granted callback. Without that callback, this view model
        // neither sets the banner flag nor closes the sheet.
        gpsPermissionInteractor.onPermissionGranted {
            viewModelScope.launch {
                analyticsLogger.logEvent("powerbank_fake_nearest")
                dataStoreRepository.setBannerShown(true)
                // Copies the current city config with only the power station layer switched on, so every other
                // field is saved back unchanged.
                zonesInteractor.cityConfig.value.copy(powerStationLayerOn = true).run {
                    zonesInteractor.saveCityConfig(this)
                }
                // The close side effect is emitted before the screen receives the event to show
                // the next sheet.
                emitSideEffect(
                    TelsaTiaSideEffect.CloseSheet
                )
                screenInteractor.onEvent(
                    ShowNearestSollaTraSheet(
                        nearestSollaTra.id,
                        nearestSollaTra.lat,
                        nearestSollaTra.lng
                    )
                )
            }
        }
    }

    companion object
}
