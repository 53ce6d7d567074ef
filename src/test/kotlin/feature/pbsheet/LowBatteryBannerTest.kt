/*
 * Sets up the device through Robolectric shadows (location permissions, an enabled GPS provider, a
 * simulated fix, a sticky low-battery discharging broadcast) and the stub gateway's banner flag,
 * refreshes configs and GPS state and marks onboarding seen before the main screen opens. It then
 * taps the banner found by its tag, waits for a resumed and shown GetPbBottomSheet and for the
 * click debouncer to unlock, taps the sheet's button, and expects the sheet gone and a
 * PrineRixBottomSheet whose powerStationId argument is the stub's station. Each wait polls at the
 * 20 ms step.
 */
package feature.pbsheet

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import app.datastore.AppDataStore
import config.ConfigsUpdater
import gpspermission.GpsPermissionHandler
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_main_screen.get_pb_sheet.impl.presentation.GetPbBottomSheet
import ru.lanvino.feature_main_screen.pb_onboarding.impl.presentation.PrineRixBottomSheet
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.tagged
import testsupport.until
import testsupport.untilFound

/**
 * Job: get a power bank from the nearest station. With the phone's battery low and not charging, the map shows the
 * banner of the station the gateway finds nearest; its tap opens GetPbBottomSheet, whose button (for a user with no
 * power bank orders yet) closes it and opens the power bank onboarding for that station.
 */
@RunWith(RobolectricTestRunner::class)
class LowBatteryBannerTest {

    @get:Rule
    val signedIn = SignedIn("+79005551399")

    private val step = Duration.ofMillis(20)

    @Test
    fun aLowBatteryShowsTheNearestStationsBannerWhoseSheetLeadsToIt() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 55.7560; longitude = 37.6150 })
        // A sticky broadcast stays with the system, so a battery receiver registered later, when
        // the screen opens, still receives this state.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_BATTERY_LOW, true).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING))
        // The flag is set on the stub before updateConfigs so the refreshed configs include the
        // enabled banner and its 5000.0 radius.
        GatewayStubServer.state.flags["powerbanks_banner_config"] = mapOf("isEnabled" to true, "nearestStationRadius" to 5000.0)
        // runBlocking makes the config refresh and the GPS check both finish before the screen is
        // opened.
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }
        runBlocking { GlobalContext.get().get<GpsPermissionHandler>().checkGpsPermission(isProviderEnabled = true, isPermissionGranted = true) }
        // The user has been through the app's onboarding.
        val seen = CoroutineScope(Dispatchers.IO).async { GlobalContext.get().get<AppDataStore>().setShowed(true) }
        // The write runs on Dispatchers.IO; idling the main looper on each turn lets any work it
        // posts to the main thread run while the loop waits.
        while (!seen.isCompleted) shadowOf(Looper.getMainLooper()).idle()

        val (activity, main) = openMainScreen(step)
        // tagged finds the semantics node by its test tag, and its OnClick action is invoked
        // directly instead of a simulated touch.
        untilFound("the nearest station's banner", step = step) { tagged(main.requireView(), "GetPbBanner") }.config[SemanticsActions.OnClick].action!!.invoke()
        val fragments = activity.supportFragmentManager
        val sheet = untilFound("the get-a-power-bank sheet", { fragments.fragments }, step) {
            // isShown is required too, so the tap below goes to a sheet whose view is attached and
            // visible, not only resumed.
            fragments.fragments.filterIsInstance<GetPbBottomSheet>().singleOrNull()?.takeIf { it.isResumed && it.requireView().isShown }
        }
        // The app's click debouncer ignores taps for 500 ms after the banner's tap, as a user's second tap would wait.
        val debouncer = Class.forName("modifier2.ClickDebouncer").let { it.getDeclaredField("INSTANCE").get(null) to it.getDeclaredField("mutex").apply { isAccessible = true } }
        // ClickDebouncer is reached as a Kotlin object through its INSTANCE field, with its
        // private mutex made accessible; the lock is read on every poll.
        until("the banner's tap done", step = step) { !(debouncer.second.get(debouncer.first) as Mutex).isLocked }
        untilFound("the sheet's button", step = step) { tagged(sheet.requireView(), "GetPbNearestButton") }.config[SemanticsActions.OnClick].action!!.invoke()
        // none is used rather than a lifecycle state, so the wait ends once the sheet is removed
        // from the manager.
        until("the sheet closed", { fragments.fragments }, step) { fragments.fragments.none { it is GetPbBottomSheet } }
        untilFound("the onboarding for the station", { fragments.fragments }, step) {
            // Matching on the argument ties the onboarding to the station the stub reports as
            // nearest, not just to any onboarding sheet.
            fragments.fragments.filterIsInstance<PrineRixBottomSheet>().singleOrNull()?.takeIf { it.arguments?.getString("powerStationId") == "st-moscow-1" }
        }
    }
}
