/*
 * Turns incoming feature events into successive immutable FeatureScreenEntity snapshots and
 * one-shot ShowAction commands for the main map screen. Each event handled by onEvent runs in its
 * own coroutine on Dispatchers.Main.immediate and is routed to a private handler. Every state
 * change goes through updateScreenState, which pushes the new snapshot to the bound listener.
 * Before most show handlers open a sheet or selected transport, closeOpenSheets closes the
 * previous one. The mide-mex label and promo-button flags are recomputed in separate coroutines
 * from the interactor's answer and the current state.
 */
package app.push.handler

import ru.altavan.base_transport.api.entity.BackgroundScreen
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.feature_main_screen.api.entity.ChangeActiveRidePadding
import ru.altavan.feature_main_screen.api.entity.ChangeSelectedRent
import ru.altavan.feature_main_screen.api.entity.ChangeMelviVanPadding
import ru.altavan.feature_main_screen.api.entity.ClearActiveRidePadding
import ru.altavan.feature_main_screen.api.entity.CloseActiveRide
import ru.altavan.feature_main_screen.api.entity.CloseJaldeTix
import ru.altavan.feature_main_screen.api.entity.CloseDradaBex
import ru.altavan.feature_main_screen.api.entity.CloseSollaTraSheet
import ru.altavan.feature_main_screen.api.entity.CloseMelviVan
import ru.altavan.feature_main_screen.api.entity.CloseElviNex
import ru.altavan.feature_main_screen.api.entity.HideFreeTransports
import ru.altavan.feature_main_screen.api.entity.HideMapLoadingLabel
import ru.altavan.feature_main_screen.api.entity.HidePbBanner
import ru.altavan.feature_main_screen.api.entity.HideVelriRelLabel
import ru.altavan.feature_main_screen.api.entity.OnMapDataLoading
import ru.altavan.feature_main_screen.api.entity.ShowFreeTransports
import ru.altavan.feature_main_screen.api.entity.ShowJaldeTix
import ru.altavan.feature_main_screen.api.entity.ShowNearbyTransportLabel
import ru.altavan.feature_main_screen.api.entity.ShowNearestSollaTraSheet
import ru.altavan.feature_main_screen.api.entity.ShowOtherMelviVan
import ru.altavan.feature_main_screen.api.entity.ShowDradaBex
import ru.altavan.feature_main_screen.api.entity.ShowPbBanner
import ru.altavan.feature_main_screen.api.entity.ShowPrineRix
import ru.altavan.feature_main_screen.api.entity.ShowVelriRelLabel
import ru.altavan.feature_main_screen.api.entity.ShowSollaTraSheet
import ru.altavan.feature_main_screen.api.entity.ShowMelviVan
import ru.altavan.feature_main_screen.api.entity.ShowMelviVanFromNearby
import ru.altavan.feature_main_screen.api.entity.ShowMelviVanFromParking
import ru.altavan.feature_main_screen.api.entity.ShowElviNex
import ru.altavan.feature_main_screen.impl.entity.feature_screen.FeatureScreenEntity
import ru.altavan.feature_main_screen.impl.entity.feature_screen.NearbyParking
import ru.altavan.feature_main_screen.impl.entity.feature_screen.NearbyTransportLabelEntity
import ru.altavan.feature_main_screen.impl.entity.feature_screen.ShowAction
import ru.altavan.feature_main_screen.map.api.entity.SelectedMarker
import app.sheets.navigation.MideMexChecker
import websocket.WebsocketInteractor
import fragmentcallbacks.EventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import events.Event as FeatureEvent

/**
 * Actions and state snapshots only reach the UI after bindCallbacks has been called. Until then,
 * state changes still accumulate in screenState but are not delivered.
 */
class MainScreenFeature(
    private val websocketInteractor: WebsocketInteractor,
    private val mideMexInteractor: MideMexChecker
) : EventListener, FeatureScreenView {

    /**
     * Receives one-shot commands such as opening or closing a sheet and moving the camera. While
     * it is null, those commands are silently dropped.
     */
    private var actionListener: ((ShowAction) -> Unit)? = null

    /**
     * Receives every new snapshot right after updateScreenState replaces screenState.
     */
    private var screenStateListener: ((FeatureScreenEntity) -> Unit)? = null

    /**
     * Because of the SupervisorJob, an exception in one launched handler does not cancel the
     * others. Main.immediate runs a launch without re-posting when the caller is already on the
     * main thread.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Replaced as a whole on each change, never mutated in place. Handlers read it to decide which
     * sheets are open before emitting close actions.
     */
    private var screenState = FeatureScreenEntity()

    /**
     * Event types not listed in the when fall through without any effect.
     */
    override fun onEvent(event: FeatureEvent) {
        coroutineScope.launch {
            when (event) {
                is ShowSollaTraSheet -> showSollaTraSheet(event)
                is CloseSollaTraSheet -> closeSollaTraSheet()
                is ShowMelviVan -> showMelviVan(event)
                is CloseMelviVan -> closeMelviVan(event)
                is ShowDradaBex -> showDradaBex(event)
                is CloseDradaBex -> closeDradaBex()
                is ShowMelviVanFromParking -> showMelviVanFromParking(event)
                is ShowNearbyTransportLabel -> showNearbyTransportLabel(event)
                is ShowJaldeTix -> showJaldeTix(event)
                is ShowOtherMelviVan -> showOtherMelviVan(event)
                is CloseJaldeTix -> closeJaldeTix()
                is ShowMelviVanFromNearby -> showMelviVanFromNearby(event)
                is ShowElviNex -> showElviNex(event)
                is CloseElviNex -> closeElviNex()
                is ShowFreeTransports -> showFreeTransports()
                is HideFreeTransports -> hideFreeTransports()
                is CloseActiveRide -> closeActiveRide()
                is ShowVelriRelLabel -> showVelriRelLabel()
                is HideVelriRelLabel -> hideVelriRelLabel()
                is ShowNearestSollaTraSheet -> showNearestSollaTraSheet(event)
                is ChangeActiveRidePadding -> changeActiveRidePadding(event)
                is ClearActiveRidePadding -> clearActiveRidePadding()
                is ChangeSelectedRent -> changeSelectedRent(event)
                is ShowPbBanner -> showPbBanner()
                is HidePbBanner -> hidePbBanner()
                is ShowPrineRix -> showPrineRix(event)
                is OnMapDataLoading -> updateMapLoading(event)
                is ChangeMelviVanPadding -> changeMelviVanPadding(event)
                is HideMapLoadingLabel -> hideMapLoadingLabel()
            }
        }
    }

    /**
     * Recounts active rides and recomputes both mide-mex flags with selectedTransportPresence =
     * true, unlike the close and show handlers, which pass false.
     */
    override fun showScreen() {
        coroutineScope.launch {
            refreshActiveRideCount()
            updateMideMexFlag(selectedTransportPresence = true)
            refreshMideMexFlag(selectedTransportPresence = true)
        }
    }

    /**
     * A later call replaces both listeners rather than adding to them.
     */
    override fun bindCallbacks(
        onShowAction: (ShowAction) -> Unit,
        onScreenStateReceiver: (FeatureScreenEntity) -> Unit
    ) {
        actionListener = onShowAction
        screenStateListener = onScreenStateReceiver
        // Replays the current snapshot at once, so a newly bound view starts from the accumulated
        // state rather than an empty one.
        onScreenStateReceiver.invoke(screenState)
    }

    // Rides that are neither unavailable nor still being ordered
    private fun countActiveRides(): Int = websocketInteractor.activities().value.count {
        // For example, activities with statuses NA, Ordering and one other status give a count of
        // 1.
        it.status != WebsocketActivity.ActivityStatus.NA && it.status != WebsocketActivity.ActivityStatus.Ordering
    }
    /**
     * Resets both paddings. The next showActiveRide then uses 16 + 0 = 16 for the map buttons.
     */
    private fun clearActiveRidePadding() = updateScreenState {
        it.copy(
            activeRidePadding = 0,
            mapButtonBottomPadding = 24
        )
    }

    private fun closeActiveRide() {
        // When no active ride is shown, the call is a no-op, so the free-transport and scan-button
        // flags stay as they are.
        if (screenState.shownActiveRideCount > 0) {
            updateScreenState {
                it.copy(
                    shownActiveRideCount = 0,
                    isFreeTransportVisible = true,
                    isShowTransportButtonVisible = false,
                    isScanButtonVisible = true,
                    selectedMarker = SelectedMarker.None,
                    mapButtonBottomPadding = 24
                )
            }
        }
    }

    /**
     * Also turns off the banner flag. hideVelriRelLabel does not turn it back on, so the banner
     * stays off until showPbBanner or closeSollaTraSheet enables it.
     */
    private fun showVelriRelLabel() = updateScreenState {
        it.copy(
            isShownVelriRelLabel = true,
            isGetPbBannerVisibilityEnabled = false
        )
    }

    private fun hideVelriRelLabel() = updateScreenState {
        it.copy(
            isShownVelriRelLabel = false,
        )
    }

    /**
     * The banner is only allowed when no SollaTra sheet, no DradaBex sheet and no selected
     * transport are shown. Otherwise the request is ignored and the flag keeps its old value.
     */
    private fun showPbBanner() {
        if (screenState.isShownSollaTraSheet ||
            screenState.isShownDradaBex ||
            !screenState.selectedTransportId.isNullOrEmpty()
            ) {
            return
        }

        updateScreenState {
            it.copy(
                isGetPbBannerVisibilityEnabled = true,
            )
        }
    }

    private fun hidePbBanner() = updateScreenState {
        it.copy(
            isGetPbBannerVisibilityEnabled = false,
        )
    }

    /**
     * The transform receives the current snapshot and must return a full copy. The result is
     * stored before the listener sees it, so handlers that read screenState afterwards get the new
     * value.
     */
    private fun updateScreenState(call: (FeatureScreenEntity) -> FeatureScreenEntity) {
        screenState = call(screenState)
        screenStateListener?.invoke(screenState)
    }

    private fun closeMelviVan(event: CloseMelviVan) {
        // Ignore the close request for another transport unless the scan button is already shown
        if (screenState.selectedTransportId != event.transportId &&
            !screenState.isScanButtonVisible
            )
            return

        // Clears the selection, hides the nearby label and drops the map buttons back to 24.
        updateScreenState {
            it.copy(
                selectedMarker = SelectedMarker.None,
                selectedTransportId = null,
                isScanButtonVisible = true,
                mapButtonBottomPadding = 24,
                nearbyTransport = it.nearbyTransport.copy(isNearbyLabelVisible = false)
            )
        }

        // Emitted after the state update, so the listener already holds the cleared state when the
        // close command arrives.
        actionListener?.invoke(ShowAction.CloseMelviVan)

        // If rides exist, showActiveRide takes over the map and sets selectedMarker to ActiveRide
        // before the mide-mex flags below are recomputed.
        syncWebsocketActivities()

        // With false passed and the marker no longer a Transport, the label follows the
        // interactor's answer.
        updateMideMexFlag(selectedTransportPresence = false)
        refreshMideMexFlag(selectedTransportPresence = false)
    }

    private fun closeSollaTraSheet() {
        // Re-enables the banner flag directly, without the checks that showPbBanner applies.
        updateScreenState {
            it.copy(
                selectedMarker = SelectedMarker.None,
                isShownSollaTraSheet = false,
                isScanButtonVisible = true,
                isGetPbBannerVisibilityEnabled = true,
                mapButtonBottomPadding = 24
            )
        }

        actionListener?.invoke(ShowAction.CloseSollaTraSheet)

        syncWebsocketActivities()
    }

    /**
     * Shared tail of the close handlers. It either shows the known active rides at once or, with
     * none cached, asks the interactor to sync. A sync does not update this screen's state by
     * itself.
     */
    private fun syncWebsocketActivities() {
        if (websocketInteractor.activities().value.isNotEmpty())
            showActiveRide()
        else coroutineScope.launch {
            websocketInteractor.syncActivities()
        }
    }

    /**
     * Mirrors closeMelviVan: state reset, close command, ride sync, then both mide-mex flags with
     * no selected transport.
     */
    private fun closeDradaBex() {
        updateScreenState {
            it.copy(
                selectedMarker = SelectedMarker.None,
                isShownDradaBex = false,
                isScanButtonVisible = true,
                mapButtonBottomPadding = 24
            )
        }

        actionListener?.invoke(ShowAction.CloseDradaBex)

        syncWebsocketActivities()

        updateMideMexFlag(selectedTransportPresence = false)
        refreshMideMexFlag(selectedTransportPresence = false)
    }

    /**
     * The active-ride view is only refreshed when the count is positive and has changed.
     */
    private fun refreshActiveRideCount() {
        val newCount = countActiveRides()

        // For example, shown 2 and new 2 does nothing, while shown 0 and new 1 calls
        // showActiveRide. A new count of 0 never clears a shown ride; closeActiveRide does that.
        if (
            newCount > 0 && newCount != screenState.shownActiveRideCount
        )
            showActiveRide()
    }

    /**
     * Unlike the other close handlers, this neither syncs rides nor resets the marker or padding.
     */
    private fun closeJaldeTix() {
        updateScreenState {
            it.copy(
                isShownJaldeTix = false,
                isScanButtonVisible = true,
                nearbyTransport = it.nearbyTransport.copy(isNearbyLabelVisible = false)
            )
        }

        actionListener?.invoke(ShowAction.CloseJaldeTix)
    }

    /**
     * Restores the scan button and then re-shows active rides if any are cached.
     */
    private fun closeElviNex() {
        updateScreenState {
            it.copy(
                isShownElviNex = false,
                isScanButtonVisible = true
            )
        }

        actionListener?.invoke(ShowAction.CloseElviNex)

        syncWebsocketActivities()
    }

    private fun showMelviVanFromParking(event: ShowMelviVanFromParking) {
        closeOpenSheets()

        // Remembers the parking and its transport count in nearbyTransport, so a later
        // ShowOtherMelviVan can open that parking's sheet. Padding 215 leaves room for the
        // transport card.
        updateScreenState {
            it.copy(
                selectedMarker = SelectedMarker.Transport(event.transportId),
                selectedTransportId = event.transportId,
                isScanButtonVisible = false,
                mapButtonBottomPadding = 215,
                nearbyTransport = it.nearbyTransport.copy(isNearbyLabelVisible = true, isOthersLabelVisible = false, parking = NearbyParking(event.parkingId, event.parkingLat, event.parkingLng), otherCount = event.transportCount)
            )
        }


        // BackgroundScreen.Parking tells the transport sheet which screen it was opened over.
        actionListener?.invoke(ShowAction.ShowMelviVan(event.transportId, BackgroundScreen.Parking))

        updateMideMexFlag(selectedTransportPresence = false)
        refreshMideMexFlag(selectedTransportPresence = false)
    }

    /**
     * Same selection as from parking, but it keeps any remembered parking and reports JaldeTix as
     * the background screen.
     */
    private fun showMelviVanFromNearby(event: ShowMelviVanFromNearby) {
        closeOpenSheets()

        updateScreenState {
            it.copy(
                selectedMarker = SelectedMarker.Transport(event.transportId),
                selectedTransportId = event.transportId,
                isScanButtonVisible = false,
                mapButtonBottomPadding = 215,
                nearbyTransport = it.nearbyTransport.copy(isNearbyLabelVisible = true)
            )
        }

        actionListener?.invoke(ShowAction.ShowMelviVan(event.transportId, BackgroundScreen.JaldeTix))

        updateMideMexFlag(selectedTransportPresence = false)
        refreshMideMexFlag(selectedTransportPresence = false)
    }

    /**
     * Hides the others label and clears the marker; the visible polygon is passed through to the
     * sheet command.
     */
    private fun showJaldeTix(event: ShowJaldeTix) {
        closeOpenSheets()

        updateScreenState {
            it.copy(
                selectedMarker = SelectedMarker.None,
                isShownJaldeTix = true,
                isScanButtonVisible = false,
                mapButtonBottomPadding = 24,
                nearbyTransport = it.nearbyTransport.copy(isOthersLabelVisible = false)
            )
        }

        actionListener?.invoke(ShowAction.ShowJaldeTix(event.visiblePolygon))
    }

    /**
     * Replaces the whole nearbyTransport entity. This drops any remembered parking and hides the
     * nearby label.
     */
    private fun showNearbyTransportLabel(
        event: ShowNearbyTransportLabel
    ) {
        // Computed once before the update from both the activities and the pb activities flows.
        val hasNoActiveRideOrLoadingMarkers =
            websocketInteractor.activities().value.isEmpty() && websocketInteractor.pbActivities.value.isEmpty()

        // For example, otherCount 3 with both flows empty and no selected transport shows the
        // others label. The same event while transport "x" is selected, or with otherCount 0,
        // hides it.
        updateScreenState {
            it.copy(
                nearbyTransport = NearbyTransportLabelEntity(
                    otherCount = event.otherCount,
                    isOthersLabelVisible = event.otherCount > 0 && hasNoActiveRideOrLoadingMarkers && screenState.selectedTransportId.isNullOrEmpty(),
                    isNearbyLabelVisible = false,
                    parking = null,
                )
            )
        }
    }

    /**
     * Opens the sheet for the parking remembered by showMelviVanFromParking, or falls back to the
     * nearby sheet.
     */
    private fun showOtherMelviVan(event: ShowOtherMelviVan) {
        closeOpenSheets()

        // Read after closeOpenSheets, which does not touch nearbyTransport, so the remembered
        // parking survives the close.
        val parking = screenState.nearbyTransport.parking

        // Without a remembered parking the nearby sheet is shown instead
        if (parking == null) {
            val visiblePolygon = event.visiblePolygon
            // With neither a parking nor a polygon, the call only closes the open sheets.
            if (visiblePolygon != null)
                onEvent(ShowJaldeTix(visiblePolygon))
            return
        }

        // Clears the remembered parking and count first, so repeating the event without a new
        // parking takes the fallback path.
        updateScreenState {
            it.copy(
                nearbyTransport = it.nearbyTransport.copy(
                    isNearbyLabelVisible = false,
                    otherCount = 0,
                    parking = null,
                )
            )
        }

        // Re-enters onEvent, so the parking sheet opens in a new coroutine rather than inline.
        onEvent(
            ShowDradaBex(
                id = parking.id,
                lat = parking.lat,
                lng = parking.lng,
                isEmpty = false
            )
        )
    }

    /**
     * Zone details from the event are forwarded unchanged in the ShowElviNex command.
     */
    private fun showElviNex(event: ShowElviNex) {
        closeOpenSheets()

        updateScreenState {
            it.copy(
                selectedMarker = SelectedMarker.None,
                isShownElviNex = true,
                isScanButtonVisible = false,
                mapButtonBottomPadding = 24
            )
        }

        actionListener?.invoke(ShowAction.ShowElviNex(event.zoneId, event.zoneType, event.zoneSpeedLimitValue, event.scheduleType))
    }

    /**
     * Only toggles the free-transport flag. showActiveRide and closeActiveRide also set it.
     */
    private fun showFreeTransports() = updateScreenState {
        it.copy(isFreeTransportVisible = true)
    }

    private fun hideFreeTransports() = updateScreenState {
        it.copy(isFreeTransportVisible = false)
    }

    /**
     * closeOpenSheets first zeroes shownActiveRideCount, and the lambda below then stores a fresh
     * count.
     */
    private fun showActiveRide() {
        closeOpenSheets()

        // Map buttons sit at 16 plus the stored active-ride padding. For example, a padding of 100
        // gives 116, and 0 gives 16.
        updateScreenState {
            // Counted inside the transform, so it reflects the activities at the moment of the
            // update.
            val count = countActiveRides()
            it.copy(
                selectedMarker = SelectedMarker.ActiveRide,
                shownActiveRideCount = count,
                isFreeTransportVisible = false,
                isShowTransportButtonVisible = true,
                isScanButtonVisible = false,
                mapButtonBottomPadding = 16 + it.activeRidePadding,
                nearbyTransport = it.nearbyTransport.copy(isNearbyLabelVisible = false),
            )
        }
    }

    /**
     * Padding 370 leaves room for the parking sheet.
     */
    private fun showDradaBex(event: ShowDradaBex) {
        closeOpenSheets()

        updateScreenState {
            it.copy(
                selectedMarker = SelectedMarker.Parking(event.id),
                isShownDradaBex = true,
                isScanButtonVisible = false,
                mapButtonBottomPadding = 370
            )
        }

        actionListener?.invoke(ShowAction.ShownDradaBex(event.id, event.lat, event.lng, event.isEmpty))
    }

    /**
     * Same state as showSollaTraSheet, with padding 440 and the banner disabled, plus a camera
     * move to the given point.
     */
    private fun showNearestSollaTraSheet(event: ShowNearestSollaTraSheet) {
        closeOpenSheets()

        // The camera moves before the state update, unlike showSollaTraSheet.
        actionListener?.invoke(ShowAction.ChangeCameraPosition(event.lat, event.lng))

        updateScreenState {
            it.copy(
                selectedMarker = SelectedMarker.SollaTra(event.sollaTraId),
                isShownSollaTraSheet = true,
                isScanButtonVisible = false,
                isGetPbBannerVisibilityEnabled = false,
                mapButtonBottomPadding = 440
            )
        }

        // The sheet command follows the camera command and the state update.
        actionListener?.invoke(ShowAction.ShowSollaTraSheet(event.sollaTraId))
    }

    /**
     * Unlike showNearestSollaTraSheet, no camera command is sent.
     */
    private fun showSollaTraSheet(event: ShowSollaTraSheet) {
        closeOpenSheets()

        updateScreenState {
            it.copy(
                selectedMarker = SelectedMarker.SollaTra(event.sollaTraId),
                isShownSollaTraSheet = true,
                isScanButtonVisible = false,
                isGetPbBannerVisibilityEnabled = false,
                mapButtonBottomPadding = 440
            )
        }

        actionListener?.invoke(ShowAction.ShowSollaTraSheet(event.sollaTraId))
    }

    /**
     * Changes no state fields other than those reset by closeOpenSheets, so the marker, scan
     * button and padding keep their previous values.
     */
    private fun showPrineRix(event: ShowPrineRix) {
        closeOpenSheets()

        val sollaTraLat = event.sollaTraLat
        val sollaTraLng = event.sollaTraLng
        // The camera only moves when both coordinates are present; one missing value skips the
        // move.
        if (sollaTraLat != null && sollaTraLng != null)
            actionListener?.invoke(ShowAction.ChangeCameraPosition(sollaTraLat, sollaTraLng))

        actionListener?.invoke(ShowAction.ShowPrineRix(event.sollaTraId))
    }

    /**
     * Selecting the already selected transport again keeps its sheet and state, but still
     * recenters the camera and recomputes the flags.
     */
    private fun showMelviVan(event: ShowMelviVan) {

        // For example, selected "a" and event "a" skips the close and reopen, while event "b"
        // closes "a" and opens "b".
        if (screenState.selectedTransportId != event.transportId) {
            closeOpenSheets()

            updateScreenState {
                it.copy(
                    selectedMarker = SelectedMarker.Transport(event.transportId),
                    selectedTransportId = event.transportId,
                    isScanButtonVisible = false,
                    mapButtonBottomPadding = 215
                )
            }

            actionListener?.invoke(ShowAction.ShowMelviVan(event.transportId, event.backgroundScreen))
        }

        // Sent in both cases, after any sheet command.
        actionListener?.invoke(ShowAction.ChangeCameraPosition(event.lat, event.lng))

        // The marker is a Transport here, so updateMideMexFlag hides the label, while
        // refreshMideMexFlag disables the promo button.
        updateMideMexFlag(selectedTransportPresence = false)
        refreshMideMexFlag(selectedTransportPresence = false)
    }

    /**
     * The label is forced off while a transport marker is selected. Otherwise it follows
     * isMideMexAvailable.
     */
    private fun updateMideMexFlag(selectedTransportPresence: Boolean) {
        coroutineScope.launch {
            // Reads screenState inside the coroutine, so the marker checked is the one present
            // when the body runs.
            val offerShown =
                if (screenState.selectedMarker is SelectedMarker.Transport)
                    false
                else mideMexInteractor.isMideMexAvailable(selectedTransportPresence)

            updateScreenState {
                it.copy(
                    isMideMexLabelVisible = offerShown
                )
            }
        }
    }

    /**
     * Sets isPromoButtonAvailable from the interactor's answer together with the marker and ride
     * state at update time.
     */
    private fun refreshMideMexFlag(selectedTransportPresence: Boolean) {
        coroutineScope.launch {
            val offerAvailable = mideMexInteractor.isMideMexAvailable(selectedTransportPresence)

            updateScreenState {
                // True only when no transport marker is selected, there are no activities, and the
                // offer is unavailable. For example, an empty activity list with the offer
                // available gives false.
                val showGift = !(it.selectedMarker is SelectedMarker.Transport) &&
                        websocketInteractor.activities().value.isEmpty() &&
                        !offerAvailable
                it.copy(
                    isPromoButtonAvailable = showGift
                )
            }
        }
    }

    /**
     * Sends a close command for each sheet the current state marks as open, then clears those
     * flags in one update.
     */
    private fun closeOpenSheets() {
        // A non-empty selectedTransportId counts as an open transport sheet.
        if (!screenState.selectedTransportId.isNullOrEmpty())
            actionListener?.invoke(ShowAction.CloseMelviVan)

        if (screenState.isShownDradaBex)
            actionListener?.invoke(ShowAction.CloseDradaBex)

        if (screenState.isShownElviNex)
            actionListener?.invoke(ShowAction.CloseElviNex)

        if (screenState.isShownJaldeTix)
            actionListener?.invoke(ShowAction.CloseJaldeTix)

        if (screenState.isShownSollaTraSheet)
            actionListener?.invoke(ShowAction.CloseSollaTraSheet)

        // The marker, scan button and padding are left untouched, so each caller sets them in its
        // own update. shownActiveRideCount is zeroed as well, which ends an active-ride view.
        updateScreenState {
            it.copy(
                isShownSollaTraSheet = false,
                selectedTransportId = null,
                isShownDradaBex = false,
                isShownElviNex = false,
                isShownJaldeTix = false,
                shownActiveRideCount = 0
            )
        }
    }

    /**
     * Stores the rent selection separately from selectedTransportId, so it does not count as an
     * open sheet.
     */
    private fun changeSelectedRent(event: ChangeSelectedRent) {
        // The camera moves only when both coordinates are present.
        updateScreenState {
            it.copy(
                rentSelectedTransportId = event.transportId
            )
        }

        val latitude = event.latitude
        val longitude = event.longitude
        if (latitude != null && longitude != null)
            actionListener?.invoke(ShowAction.ChangeCameraPosition(latitude, longitude))
    }

    /**
     * Mirrors the loading flag from the event on every call, whether it is true or false.
     */
    private fun updateMapLoading(event: OnMapDataLoading) = updateScreenState {
        it.copy(
            isMapLoading = event.isLoading
        )
    }

    /**
     * Only hides the label. Nothing shown here sets isLoadingLabelVisible back to true.
     */
    private fun hideMapLoadingLabel() = updateScreenState {
        it.copy(isLoadingLabelVisible = false)
    }

    /**
     * For example, padding 100 gives melviVanPadding 116 and keeps 100 for a later
     * showActiveRide.
     */
    private fun changeActiveRidePadding(event: ChangeActiveRidePadding) = updateScreenState {
        // Stores the raw padding for later showActiveRide calls, and places the map buttons 16
        // above it. For example, a padding of 100 gives map buttons at 116.
        it.copy(
            mapButtonBottomPadding = event.padding + 16,
            activeRidePadding = event.padding
        )
    }

    /**
     * The verification fringe takes priority over the geo alert.
     */
    private fun changeMelviVanPadding(event: ChangeMelviVanPadding) = updateScreenState {
        // For example, with both flags true the padding is 271, with only the geo alert it is 291,
        // and with neither it is 215, the same as when a transport is selected.
        it.copy(
            mapButtonBottomPadding =
            if (event.isVerificationFringeVisible)
                271
            else if (event.isGeoAlertVisible)
                291
            else
                215
        )
    }
}
