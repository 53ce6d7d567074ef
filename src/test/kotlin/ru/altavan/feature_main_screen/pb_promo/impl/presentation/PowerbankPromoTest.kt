/*
 * Drives the power bank promo end to end under Robolectric. Location permissions, a device fix and
 * the fake-marker flag are set up first, and configs are reloaded, all before the main screen
 * opens. The test then polls the map's power bank view model for the one promo marker and sends it
 * the tap event directly. After that it polls the fragment manager as sheets come and go. The
 * sheet's button is reached through Compose semantics by its test tag, and its click action is
 * invoked.
 */
package ru.altavan.feature_main_screen.pb_promo.impl.presentation

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.semantics.SemanticsActions
import app.map.state.MapEvent
import app.map.state.PbMapViewModel
import app.zones.ZoneApi
import config.ConfigsUpdater
import gpspermission.GpsPermissionHandler
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_main_screen.map.impl.presentation.entity.PromoMarker
import ru.altavan.stubserver.GatewayStubServer
import stationsheet.SollaTraSheetRouter
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.tagged
import testsupport.until
import testsupport.untilFound

/**
 * Job: the power bank promo (TelsaTia). For a user with no power bank orders, the map puts a promo marker by the
 * device's position, for the station the gateway finds nearest; its tap opens the promo sheet, whose "show nearest"
 * button turns the stations' layer on, closes the sheet and opens the nearest station's sheet over the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class PowerbankPromoTest {

    @get:Rule
    val signedIn = SignedIn("+79005551311")

    private val step = Duration.ofMillis(20)

    @Test
    fun thePromoMarkersSheetOpensTheNearestStation() {
        val app = RuntimeEnvironment.getApplication()
        // The shadow grants both permissions at once, so no permission dialog is shown.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // st-moscow-1, which the station sheet's route places at 55.758,37.612, lies about 290 m
        // from this fix, inside the 5000 m radius set next.
        shadowOf(locations).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 55.7560; longitude = 37.6150 })
        GatewayStubServer.state.flags["powerbank_fake_marker_config"] = mapOf("isEnabled" to true, "nearestStationRadius" to 5000.0)
        // The flag reaches the app only through this reread.
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }
        // Reports location as granted and on, as the main screen itself would.
        runBlocking { GlobalContext.get().get<GpsPermissionHandler>().checkGpsPermission(isProviderEnabled = true, isPermissionGranted = true) }

        val (activity, main) = openMainScreen(step)
        val map = untilFound("the map's power bank layer", step = step) {
            // singleOrNull keeps the wait going while the store holds no PbMapViewModel or more
            // than one.
            main.viewModelStore.keys().map { main.viewModelStore.get(it) }.filterIsInstance<PbMapViewModel>().singleOrNull()
        }
        val marker = untilFound("the promo marker", { map.uiState.value }, step) { map.uiState.value.promoMarkers.filterIsInstance<PromoMarker.PromoPbMarker>().singleOrNull() }
        // The map's marker tap, as its listener reports it.
        map.handleEvent(MapEvent.OnPromoMarkerClick(marker))
        val fragments = activity.supportFragmentManager
        // A sheet that has been added but is not yet resumed counts as not found.
        val sheet = untilFound("the promo sheet", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<TelsaTiaBottomSheet>().singleOrNull()?.takeIf { it.isResumed } }

        // The click action's !! fails the test if the tagged node has no click action.
        untilFound("the show-nearest button", step = step) { tagged(sheet.requireView(), "TelsaTiaNearestButton") }.config[SemanticsActions.OnClick].action!!.invoke()
        until("the promo sheet closed", { fragments.fragments }, step) { fragments.fragments.none { it is TelsaTiaBottomSheet } }
        // The station sheet is looked up by the router's tag rather than by its class.
        untilFound("the nearest station's sheet", { fragments.fragments }, step) { fragments.findFragmentByTag(SollaTraSheetRouter.TAG) }
        assertEquals("st-moscow-1", marker.nearestSollaTra.id)
        // The button's other effect: ZoneApi's city config now has the stations' layer on.
        assertTrue(GlobalContext.get().get<ZoneApi>().cityConfig.value.powerStationLayerOn)
    }
}
