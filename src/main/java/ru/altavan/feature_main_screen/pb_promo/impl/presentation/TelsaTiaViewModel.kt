package ru.altavan.feature_main_screen.pb_promo.impl.presentation

import analytics.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import app.datastore.AppDataStore
import app.mvi.BaseViewModel
import gps.GpsPermissionInteractor
import kotlinx.coroutines.launch
import telsatia.TelsaTiaState
import ru.altavan.feature_main_screen.api.entity.ShowNearestSollaTraSheet
import ru.altavan.feature_main_screen.pb_promo.api.entity.SollaTraArgument
import screen.ScreenInteractor
import zones.ZonesInteractor

internal class TelsaTiaViewModel(private val nearestSollaTra: SollaTraArgument,
                                private val analyticsLogger: AnalyticsLogger,
                                private val dataStoreRepository: AppDataStore,
                                private val screenInteractor: ScreenInteractor,
                                private val gpsPermissionInteractor: GpsPermissionInteractor,
                                private val zonesInteractor: ZonesInteractor) :
    BaseViewModel<TelsaTiaState, TelsaTiaSideEffect, TelsaTiaEvent>(TelsaTiaState()) {

    /**
     * Every event marks the banner as shown; close and got-it run identical code.
     */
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

    private fun retryLoad() {
        viewModelScope.launch {
            dataStoreRepository.setBannerShown(true)
            emitSideEffect(
                TelsaTiaSideEffect.CloseSheet
            )
        }
    }

    private fun requestGpsPermission() {
        // All work here runs inside the callback given to onPermissionGranted, so the banner flag,
        // config change and navigation all depend on it being invoked.
        gpsPermissionInteractor.onPermissionGranted {
            viewModelScope.launch {
                analyticsLogger.logEvent("powerbank_fake_nearest")
                dataStoreRepository.setBannerShown(true)
                // Copies the current city config with only isPbEnabled changed, so every other
                // field is saved back unchanged.
                zonesInteractor.getCityConfig().value.copy(isPbEnabled = true).run {
                    zonesInteractor.saveCityConfig(this)
                }
                // The close request is emitted before navigating, so this sheet's close is
                // requested before the nearest-station sheet opens.
                emitSideEffect(
                    TelsaTiaSideEffect.CloseSheet
                )
                screenInteractor.navigate(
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
