package ru.altavan.app.presentation

import androidx.lifecycle.viewModelScope
import app.deeplink2.DeepLinkRoute
import app.deeplink2.DeeplinkHandler
import app.mvi.BaseViewModel
import app.result2.Result2
import deeplink.DeeplinkSource
import gpspermission.GpsPermissionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import powerbank.scan.PowerbankStationLookup
import ru.altavan.feature_pb_rent_start.api.entity.SollaTraArgument

/**
 * The state SingleActivity reports: whether the splash step is over and whether the activity is
 * started and resumed.
 */
data class AppState(
    val isSplashShown: Boolean = false,
    val isStarted: Boolean = false,
    val isResumed: Boolean = false
)

/**
 * View model of SingleActivity. It feeds the GPS state to the shared GPS permission handler and
 * turns its permission requests into the location prompt, lets held-back deep links through once
 * the splash step is over, and turns each deep link route into the screen that opens it.
 */
class AppViewModel(
    private val gpsPermissionHandler: GpsPermissionHandler,
    private val deeplinkHandler: DeeplinkHandler,
    private val deeplinkSource: DeeplinkSource,
    private val powerbankStationLookup: PowerbankStationLookup
) : BaseViewModel<AppState, ScreenEffect, ScreenEvent>(AppState()) {

    /**
     * The view model outlives a recreated activity, so deep links are collected once.
     */
    private var deeplinksJob: Job? = null

    init {
        // The handler keeps only the last callback, so the prompt goes to the current activity.
        gpsPermissionHandler.setStateCallback { contract ->
            viewModelScope.launch {
                emitSideEffect(
                    ScreenEffect.RequestGeoPermission(
                        gpsState = contract.gpsState,
                        isAlwaysFullScreen = contract.alwaysFullScreen,
                        isToastClicked = contract.isToastClicked
                    )
                )
            }
        }
    }

    override fun handleEvent(event: ScreenEvent) {
        viewModelScope.launch {
            when (event) {
                is ScreenEvent.OnInitData -> collectDeeplinks()
                ScreenEvent.OnSplashShown -> {
                    updateState { copy(isSplashShown = true) }
                    // Links that arrived during the splash are dispatched from here on.
                    deeplinkHandler.execute()
                }

                ScreenEvent.OnStart -> updateState { copy(isStarted = true) }
                ScreenEvent.OnStop -> updateState { copy(isStarted = false) }
                ScreenEvent.OnResume -> updateState { copy(isResumed = true) }
                ScreenEvent.OnPause -> updateState { copy(isResumed = false) }
                is ScreenEvent.GpsStateChange -> gpsPermissionHandler.checkGpsPermission(
                    isProviderEnabled = event.isGpsEnabled,
                    isPermissionGranted = event.hasFineLocationPermission
                )
            }
        }
    }

    private fun collectDeeplinks() {
        if (deeplinksJob?.isActive == true) return
        deeplinksJob = viewModelScope.launch {
            deeplinkSource.deeplinks.collect { route -> onDeeplink(route) }
        }
    }

    private suspend fun onDeeplink(route: DeepLinkRoute) {
        when (route) {
            is DeepLinkRoute.PowerBank -> openPowerStation(route.powerBankId)
            is DeepLinkRoute.CyviRioOld -> emitSideEffect(ScreenEffect.ShowCyviRioScreen(route.code))
            else -> emitSideEffect(ScreenEffect.ShowDeepLinkScreen(route))
        }
    }

    /**
     * Loads the station a power bank link names and opens its rent start, or shows the request
     * error.
     */
    private suspend fun openPowerStation(stationId: String) {
        when (val result = powerbankStationLookup.lookupSollaTra(stationId)) {
            // Opened from a link: neither typed in by hand nor scanned.
            is Result2.Success -> emitSideEffect(ScreenEffect.ShowVelriRelStart(SollaTraArgument(result.data, false)))
            is Result2.Error -> emitSideEffect(ScreenEffect.ShowRequestErrorToast(result))
        }
    }
}
