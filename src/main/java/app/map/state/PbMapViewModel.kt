/*
 * Drives the powerbank station layer on the map: it loads station markers for the visible area,
 * may add one promo marker near the user, and turns clicks into sheet events or effects. The init
 * block and refreshState run once at creation. OnCreate starts collectors that keep the layer flag
 * and the active-rental flag in step with the websocket and the city config. Camera moves pass
 * through a mutex-guarded pair, pendingUpdate and updating, so that only the newest position is
 * fetched. All state changes go through updateState with pure copy helpers. The feature flag is
 * read from the config once and cached.
 */
package app.map.state

import app.datastore.AppDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.map
import android.os.SystemClock
import ru.altavan.feature_main_screen.map.impl.presentation.entity.SollaTraMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.PromoMarker
import analytics.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.powerbank.map.PbMapInteractor
import app.sheets.navigation.MideMexChecker
import app.station2.SollaTraModelDataSource
import app.zones.ZoneApi
import app.zonemap.presentation.CityStateHolder
import fragmentcallbacks.EventListener
import gpspermission.GpsPermissionHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import location.provider.LocationProvider
import app.map.icons.CameraUpdater
import ux.MapLoadingPresenter
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.base_websocket.api.entity.WebsocketPbActivity
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MapCameraUpdateConfig
import ru.altavan.core_flagr.api.entity.PbFakeMarkerConfig
import ru.altavan.core_flagr.api.entity.PowerbankConfig
import ru.altavan.feature_main_screen.api.entity.ShowPrineRix
import ru.altavan.feature_main_screen.api.entity.ShowSollaTraSheet
import websocket.WebsocketInteractor

internal class PbMapViewModel(
    private val powerStationsInteractor: PbMapInteractor,
    private val sollaTraModelsInteractor: SollaTraModelDataSource,
    private val dataStoreRepository: AppDataStore,
    private val flagrConfigRepository: FlagrConfigRepository,
    internal val zonesInteractor: ZoneApi,
    internal val websocketInteractor: WebsocketInteractor,
    private val gpsPermissionInteractor: GpsPermissionHandler,
    private val geolocationManager: LocationProvider,
    private val zoneSharedState: CityStateHolder,
    private val mapLoadingInteractor: MapLoadingPresenter,
    private val screenInteractor: EventListener,
    private val analyticsLogger: AnalyticsLogger,
    private val dispatcher: CoroutineDispatcher,
    private val mideMexInteractor: MideMexChecker,
) : BaseViewModel<PbState, MapEffect, MapEvent>(PbState()) {
    private companion object

    /**
     * Collector job started by observeInitialState; it is cancelled and joined before a new one
     * starts, so a repeated OnCreate never leaves duplicate collectors.
     */
    private var pbJob: Job? = null
    /**
     * Holds the running station fetch started by handleCameraUpdate, not promo loading; each
     * accepted camera event cancels it before deciding whether to fetch.
     */
    private var promoJob: Job? = null
    /**
     * Cache for isPowerbankEnabled; null means the config has not been read yet.
     */
    private var pbFeatureEnabled: Boolean? = null
    /**
     * Newest accepted camera event; a waiting or finishing update compares itself against this to
     * learn whether it has been superseded.
     */
    private var pendingUpdate: MapEvent.OnPositionChange? = null
    private var updating: Boolean = false
    private val stateMutex: Mutex = Mutex()

    /**
     * With the feature off, the models are not cleared and no promo marker is looked for.
     */
    init {
        viewModelScope.launch(dispatcher) {
            if (!isPowerbankEnabled()) return@launch
            sollaTraModelsInteractor.clearModels()
            refreshState()
        }
    }

    override fun handleEvent(event: MapEvent) {
        when (event) {
            MapEvent.OnCreate -> observeInitialState()

            is MapEvent.OnSollaTraClicked ->
                gpsPermissionInteractor.onPermissionGranted { showPbSheet(event.sollaTraId) }

            is MapEvent.OnPositionChange -> handleCameraUpdate(event)

            is MapEvent.OnPromoMarkerClick ->
                gpsPermissionInteractor.onPermissionGranted { onPromoMarkerClick(event.promoMarker) }
        }
    }

    /**
     * The first two collectors run as child jobs, and the city-config collection keeps pbJob
     * alive, so cancelling pbJob stops all three.
     */
    private fun observeInitialState() {
        viewModelScope.launch(dispatcher) {
            pbJob?.cancelAndJoin()
            pbJob = viewModelScope.launch {
                launch { websocketInteractor.getActivitiesState().collect { handleWebsocketActivities(it) } }
                launch { websocketInteractor.pbActivities.collect { handleVelriRelActivities(it) } }
                zonesInteractor.cityConfig.map { it.powerStationLayerOn }.collect { updateLayerState(it) }
            }
        }
    }

    /**
     * The onboarding branch applies only to a logged-in user without an active rental. If they
     * have orders, the regular sheet opens. With no orders, the first-use flag is set to true,
     * ShowPrineRix is sent, and the flag is then set back to false. Every other case opens the
     * regular sheet.
     */
    private fun showPbSheet(sollaTraId: String) {
        viewModelScope.launch {
            clearPromoMarkers()
            val showOnboarding =
                dataStoreRepository.isUserLoggedIn() && !state.value.isVelriRelActive
            if (showOnboarding) {
                val hasOrders = powerStationsInteractor.hasAnyOrders()
                dataStoreRepository.setFirstPowerbankUsing(!hasOrders)
                if (hasOrders) screenInteractor.onEvent(ShowSollaTraSheet(sollaTraId))
                else {
                    screenInteractor.onEvent(ShowPrineRix(sollaTraId))
                    dataStoreRepository.setFirstPowerbankUsing(false)
                }
            } else screenInteractor.onEvent(ShowSollaTraSheet(sollaTraId))
        }
    }

    /**
     * Before the first successful fetch, isInitialized is false, so every move loads. After that,
     * CameraUpdater decides from the two positions and the config whether the move matters.
     */
    private fun handleCameraUpdate(event: MapEvent.OnPositionChange) {
        viewModelScope.launch(dispatcher) {
            val config = flagrConfigRepository.getFlagrConfig(MapCameraUpdateConfig::class.java)
            val isMapDataLoaded = currentState.isInitialized
            if (!isMapDataLoaded ||
                CameraUpdater.shouldUpdateCamera(
                    cameraPosition = event.cameraPosition,
                    lastCameraPosition = event.lastCameraPosition,
                    mapCameraUpdateConfig = config,
                )
            ) {
                // Only the latest position is loaded; while an update is running the new one waits for the debounce.
                val isBusy = stateMutex.withLock {
                    // Example: A arrives while idle, so busy is false and it fetches at once. B
                    // arrives during A's fetch, so busy is true; B cancels A's job and waits
                    // updateDebounceMs. If C arrives during that wait, pendingUpdate becomes C and
                    // B returns at the check below.
                    val busy = updating
                    pendingUpdate = event
                    updating = true
                    busy
                }
                promoJob?.cancelAndJoin()
                if (isBusy) delay(config.updateDebounceMs)
                // Compared with equals, so after the wait only the latest recorded event goes on
                // to fetch.
                if (pendingUpdate != event) return@launch
                promoJob = viewModelScope.launch(dispatcher) {
                    val position = event.cameraPosition
                    // elapsedRealtime is a monotonic clock since boot, so the stored time is
                    // unaffected by wall-clock changes.
                    fetchPbStations(
                        lat = position.latitude,
                        lng = position.longitude,
                        zoom = position.zoom,
                        visibleRadius = event.visibleRadius,
                        currentCityId = zoneSharedState.city.value.id,
                        lastCameraUpdateTimeMs = SystemClock.elapsedRealtime(),
                    )
                    // The busy flag is cleared only by the job of the latest event; if a newer
                    // event has been recorded, its own job clears it.
                    stateMutex.withLock { if (pendingUpdate == event) updating = false }
                }
            }
        }
    }

    private suspend fun clearPromoMarkers() {
        updateState { withEmptyPromo(it) }
    }

    /**
     * When the feature is off, the result is always true, so the layer stays visible. When the
     * feature is on, the city config alone decides, for example false gives false.
     */
    internal suspend fun updateLayerState(isLayerOn: Boolean) {
        val isMapLayerOn = !isPowerbankEnabled() || isLayerOn

        updateState { withLayerOn(isMapLayerOn, it) }
    }

    /**
     * An empty list, or one where every status is NA, leaves the promo markers untouched.
     */
    internal suspend fun handleWebsocketActivities(activities: List<WebsocketActivity>) {
        val isActiveActivity = activities.any {
            it.status != WebsocketActivity.ActivityStatus.NA
        }
        if (isActiveActivity) clearPromoMarkers()
    }

    internal suspend fun handleVelriRelActivities(velriRelActive: List<WebsocketPbActivity>) {
        updateState { withPbActive(it, velriRelActive) }
        // The state is updated first, so an empty list still resets isVelriRelActive to false.
        if (velriRelActive.isEmpty()) return
        // On an active rental, the current city config is saved again with both update flags set,
        // and the promo marker is removed.
        zonesInteractor
            .cityConfig
            .value
            .copy(isUpdateRegionCode = true, isUpdateCityConfig = true)
            .also { zonesInteractor.saveCityConfig(it) }
        clearPromoMarkers()
    }

    /**
     * The marker is looked for only when every gate passes: the feature is on, the region code has
     * not been updated, no PromoPbMarker is shown yet, and MideMex is unavailable. The third gate
     * keeps a second promo marker from being appended.
     */
    private suspend fun refreshState() {
        val state = currentState
        val isMapLayerOn = isPowerbankEnabled() &&
            !dataStoreRepository.isRegionCodeUpdated() &&
            state.promoMarkers.none { it is PromoMarker.PromoPbMarker } &&
            !mideMexInteractor.isMideMexAvailable()
        if (!isMapLayerOn) return

        val hasAnyOrders = powerStationsInteractor.hasAnyOrders()
        // The banner is marked shown exactly when the user has orders, and those users never get a
        // promo marker.
        dataStoreRepository.setBannerShown(hasAnyOrders)
        if (hasAnyOrders) return

        loadPbFakeMarker()
    }

    /**
     * Only the first read hits the config; a null isEnabled counts as false, and later changes to
     * the flag are not picked up.
     */
    private suspend fun isPowerbankEnabled(): Boolean {
        pbFeatureEnabled?.let { return it }
        return (flagrConfigRepository
            .getFlagrConfig(PowerbankConfig::class.java)
            .isEnabled ?: false)
            .also { pbFeatureEnabled = it }
    }

    private suspend fun fetchPbStations(
        lat: Double,
        lng: Double,
        zoom: Float,
        visibleRadius: Double,
        currentCityId: String,
        lastCameraUpdateTimeMs: Long,
    ) {
        // With the feature off, the state is never updated, so isInitialized stays false and every
        // later camera move passes the check in handleCameraUpdate.
        if (!isPowerbankEnabled()) {
            mapLoadingInteractor.reloadMapData()
            return
        }
        // modelId is taken from the first rental with status Ordered, or is null when none exists.
        val activePb = websocketInteractor.pbActivities.value
            .firstOrNull { it.status == WebsocketPbActivity.Status.Ordered }
        val models = powerStationsInteractor.loadStationMarkers(
            latitude = lat,
            longitude = lng,
            radius = visibleRadius,
            zoom = zoom,
            modelId = activePb?.modelId,
            currentCityId = currentCityId,
        )
        mapLoadingInteractor.reloadMapData()
        updateState { withStations(models, lastCameraUpdateTimeMs, it) }
    }

    /**
     * Without a location, with the marker config not exactly true, or with no station found,
     * nothing is added. The search radius falls back to 15_000.0 when the config gives none.
     */
    private suspend fun loadPbFakeMarker() {
        val location = geolocationManager.getLocation() ?: return
        val config = flagrConfigRepository.getFlagrConfig(PbFakeMarkerConfig::class.java)
        if (config.isEnabled != true) return

        val marker = powerStationsInteractor.findNearestPromoMarker(
            location,
            config.nearestStationRadius ?: 15_000.0,
        ) ?: return

        // Checked after the search, so a rental that started during the lookup still suppresses
        // the marker.
        if (websocketInteractor.velriRelActivities.value.isNotEmpty() || currentState.isVelriRelActive) {
            return
        }

        updateState { addPromoMarker(marker, it) }
        // Logged only when a marker was actually added.
        analyticsLogger.logEvent("powerbank_fake")
    }

    private fun withLayerOn(isOn: Boolean, state: PbState): PbState =
        state.copy(isPbMapLayerVisible = isOn)

    private fun withPbActive(
        state: PbState,
        items: List<WebsocketPbActivity>,
    ): PbState = state.copy(isVelriRelActive = items.isNotEmpty())

    /**
     * The first call marks the map data as loaded, which turns on camera-change filtering in
     * handleCameraUpdate.
     */
    private fun withStations(
        items: List<SollaTraMarker>,
        cameraMs: Long,
        state: PbState,
    ): PbState = state.copy(
        isInitialized = true,
        sollaTraMarkers = items,
        lastCameraUpdateTimeMs = cameraMs
    )

    private fun withEmptyPromo(state: PbState): PbState =
        state.copy(promoMarkers = emptyList())

    /**
     * Appends without removing duplicates; refreshState's none check is what keeps it to a single
     * marker.
     */
    private fun addPromoMarker(marker: PromoMarker.PromoPbMarker, state: PbState): PbState =
        state.copy(promoMarkers = state.promoMarkers + marker)
    private val mapEffectChannel = Channel<MapEffect>(Channel.BUFFERED)

    fun onPromoMarkerClick(marker: PromoMarker) {
        viewModelScope.launch(dispatcher) {
            // Only a PromoPbMarker opens the station promo
            if (marker !is PromoMarker.PromoPbMarker) return@launch
            // Opening the promo also marks the banner as shown.
            dataStoreRepository.setBannerShown(true)
            sendEffect(MapEffect.ShowTelsaTia(marker.nearestSollaTra))
            // Both effects go through the same channel, so RestartInteraction always arrives after
            // ShowTelsaTia, one second later.
            delay(1000L)
            restartInteraction()
        }
    }

    private suspend fun sendEffect(effect: MapEffect) {
        emitSideEffect(effect)
    }

    private suspend fun restartInteraction() {
        sendEffect(MapEffect.RestartInteraction)
    }
}
