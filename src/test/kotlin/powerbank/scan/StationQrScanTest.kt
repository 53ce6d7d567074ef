/*
 * Drives a power bank station's scan-and-rent flow against the gateway stub, in a fixed order. It
 * first grants location, places the device, enables the power bank flag with a station-code
 * pattern and refreshes configs. It then opens the station sheet and moves through the scanner and
 * the rent start by sending events straight to their view models. modelOf reaches each screen's
 * view model through the Kotlin lazy delegate's backing field. The last steps change the stub's
 * state (a bound card, an emptied station) before the take event, so the refusal comes from the
 * gateway and not from the app.
 */
package powerbank.scan

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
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
import ru.altavan.feature_main_screen.pb_station.impl.presentation.info.SollaTraSheetEvent
import ru.altavan.feature_main_screen.pb_station.impl.presentation.info.openStationSheet
import ru.altavan.feature_pb_rent_start.api.entity.SollaTraArgument
import ru.altavan.feature_pb_rent_start.impl.presentation.info.InfoEvent
import ru.altavan.feature_pb_rent_start.impl.presentation.info.SollaTraInfoFragmentContainer
import ru.altavan.feature_pb_rent_start.impl.presentation.info.SollaTraInfoViewModel as RentStartViewModel
import ru.altavan.feature_qr_scanner.impl.presentation.QrScannerContainerFragment
import ru.altavan.feature_qr_scanner.impl.presentation.QrScannerEvent
import ru.altavan.feature_qr_scanner.impl.presentation.QrScannerViewModel
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * Job: scan a station's QR code. For a user with no card, the station sheet's scan button opens the QR scanner; a
 * station's code, as the camera reports it (the flag's QR patterns), opens the rent start at that station. Taking a
 * power bank from a station with none left (the user's card bound by then) shows the gateway's refusal until it is
 * dismissed.
 */
@RunWith(RobolectricTestRunner::class)
class StationQrScanTest {

    /**
     * signedIn.user is the gateway client the test later uses to bind a card and read the user's
     * activities directly.
     */
    @get:Rule
    val signedIn = SignedIn("+79005551388")

    /**
     * Polling interval handed to every until and untilFound wait in this test.
     */
    private val step = Duration.ofMillis(20)

    /**
     * Works only for fragments whose view model property is named viewModel and delegated, so the
     * compiler stores a Lazy in the field viewModel$delegate; a fragment without it makes
     * getDeclaredField throw NoSuchFieldException.
     */
    private fun <T> modelOf(fragment: Any): T {
        val lazy = fragment.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(fragment) as Lazy<*>
        // Waiting for isInitialized lets the fragment create its own view model; reading value
        // earlier would initialize the lazy from the test instead.
        until("the screen's view model", step = step) { lazy.isInitialized() }
        // T is erased here, so a wrong type surfaces only at the caller, as a ClassCastException
        // where the result is used.
        @Suppress("UNCHECKED_CAST")
        return lazy.value as T
    }

    @Test
    fun aScannedStationCodeOpensItsRentStartAndAnEmptyStationRefusesTheRent() {
        val app = RuntimeEnvironment.getApplication()
        // The shadow grants both permissions, and the simulated network fix gives the app a
        // position without a real provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 55.7581; longitude = 37.6121 })
        // The pattern string holds the regex PB\d{4}, that is PB and four digits, which "PB0001"
        // fits.
        GatewayStubServer.state.flags["powerbank_config"] = mapOf("isEnabled" to true, "qrRegexes" to listOf("PB\\d{4}"))
        // Must run after the flag is written so the app reads the new powerbank_config.
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }
        // Reports the provider and the permission as on, matching the shadow's grants above.
        runBlocking { GlobalContext.get().get<GpsPermissionHandler>().checkGpsPermission(isProviderEnabled = true, isPermissionGranted = true) }

        val (fragments, station) = openStationSheet("st-moscow-1", step)
        // The scan button's event goes straight to the sheet's handler rather than through a view
        // tap.
        station.handleEvent(SollaTraSheetEvent.OnScanClick)
        val scanner = untilFound("the QR scanner", { fragments.fragments }, step) {
            // singleOrNull plus isResumed ends the wait only when exactly one scanner exists and
            // is fully started.
            fragments.fragments.filterIsInstance<QrScannerContainerFragment>().singleOrNull()?.takeIf { it.isResumed }
        }
        // The camera's analyzer reports the code it read.
        modelOf<QrScannerViewModel>(scanner).handleEvent(QrScannerEvent.OnQrCodeScanned("PB0001"))
        val rentStart = untilFound("the rent start", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<SollaTraInfoFragmentContainer>().singleOrNull()?.takeIf { it.isResumed }
        }
        val rent = modelOf<RentStartViewModel>(rentStart)
        assertEquals("PB0001", rent.container.stateFlow.value.number)
        // sollaTraArgument is private, so reflection reads the argument the rent start was opened
        // with.
        val argument = RentStartViewModel::class.java.getDeclaredField("sollaTraArgument").apply { isAccessible = true }.get(rent)
        assertTrue("the rent start is marked as scanned", (argument as SollaTraArgument).isQrScanned)

        // With a card bound now, only the station's emptiness (someone took its last power bank) stands in the way.
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        // Holding the state's monitor while clearing the station's devices leaves it with no power
        // bank to hand out.
        synchronized(GatewayStubServer.state) { GatewayStubServer.state.stations.first { it.id == "st-moscow-1" }.devices.clear() }
        rent.handleEvent(InfoEvent.OnTakeClicked)
        until("the refusal", { rent.container.stateFlow.value }, step) { rent.container.stateFlow.value.isErrorDialogShown }
        // An empty activities list at the gateway shows that the refused take started no rent.
        assertTrue(signedIn.user.call("GET", "api/powerbank/v1/activity").body().contains("\"activities\":[]"))
        rent.handleEvent(InfoEvent.OnDialogDismissed)
        // Dismissing must clear the flag again, so the dialog does not reappear from stale state.
        until("the refusal dismissed", { rent.container.stateFlow.value }, step) { !rent.container.stateFlow.value.isErrorDialogShown }
    }
}
