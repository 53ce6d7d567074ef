/*
 * Runs two launches of SingleActivity in one test. The first, with the gateway up, loads the flags
 * and reaches welcome; it is then destroyed and the gateway marked down. The second launch stops
 * at the splash, which offers the scan. Screens are driven through Compose semantics by tap, the
 * scanner's result is dispatched to its view model, and the SMS is read from Robolectric's record
 * of started activities.
 */
package app.offline

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.mvi.dispatch
import app.resources2.R
import app.resources2.ResourceIds
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.app.offline.detail.OfflineModeDetailContainerFragment
import ru.altavan.app.offline.scanner.QrScannerContainerFragment
import ru.altavan.app.offline.scanner.ScannerEvent
import ru.altavan.app.offline.scanner.ScannerViewModel
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_welcome.impl.WelcomeContainerFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.StandInServer
import testsupport.semantics
import testsupport.until
import testsupport.untilFound
import wallet.modelOf

/**
 * Offline mode from the app's start: with the gateway down and the flag service's
 * `offline_mode_config` on (loaded by an earlier launch), the splash offers a QR scan; a scanned vehicle opens the offline detail,
 * whose start button writes the ride's SMS (the vehicle's number) to the flag's phone number.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineModeTest {

    companion object {
        /**
         * Exceptions on other threads are printed with their thread's name instead of going to the
         * previous default handler.
         */
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    private val step = Duration.ofMillis(20)

    @get:Rule
    val server = StandInServer()

    /**
     * Waits for the first node whose Text holds exactly this string, then climbs to the nearest
     * ancestor with an OnClick action, since the text node itself may have none; first() throws if
     * no ancestor is clickable.
     */
    private fun tap(screen: Fragment, text: String) {
        val node = untilFound("'$text'", { testsupport.texts(screen.requireView()) }, step) {
            semantics(screen.requireView()).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        }
        generateSequence<SemanticsNode>(node) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun aScannedVehicleIsStartedBySmsWhileTheGatewayIsDown() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Camera permission is granted before any launch, for the scanner screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The flag's phone number is where the SMS must go, as checked at the end.
        GatewayStubServer.state.flags["offline_mode_config"] = mapOf("isEnabled" to true, "phoneNumber" to "+79990001122")
        // An earlier launch, while the gateway was up, loaded the flags; the app is opened again once it is down.
        val earlier = Robolectric.buildActivity(SingleActivity::class.java).setup()
        // Frame callbacks are held while waiting; they are let run again only for the second
        // launch's setup.
        ShadowChoreographer.setPaused(true)
        until("the earlier launch's welcome", { earlier.get().supportFragmentManager.fragments }, step) {
            earlier.get().supportFragmentManager.fragments.any { it is WelcomeContainerFragment && it.isResumed }
        }
        // The earlier activity is destroyed before the gateway goes down, so its flags were loaded
        // while the gateway still answered.
        earlier.pause().stop().destroy()
        // From here every gateway request fails as if the gateway were down.
        GatewayStubServer.state.gatewayDown = true
        ShadowChoreographer.setPaused(false)
        val activity = Robolectric.buildActivity(SingleActivity::class.java).setup().get()
        ShadowChoreographer.setPaused(true)
        val fragments = activity.supportFragmentManager

        // Matched by simple name, since that fragment class is not imported here.
        val splash = untilFound("the splash", { fragments.fragments }, step) { fragments.fragments.firstOrNull { it.javaClass.simpleName == "SplashContainerFragment" } }
        tap(splash, activity.getString(ResourceIds.scanQr))
        val scanner = untilFound("the offline scanner", { fragments.fragments }, step) { fragments.fragments.firstOrNull { it is QrScannerContainerFragment && it.isResumed } }
        // The camera's analyzer reports the vehicle's code it read.
        modelOf<ScannerViewModel>(scanner).dispatch(ScannerEvent.OnQrCodeScanned("https://code.example/S.123456"))
        val detail = untilFound("the offline detail", { fragments.fragments }, step) { fragments.fragments.firstOrNull { it is OfflineModeDetailContainerFragment && it.isResumed } }
        // contains gives a Boolean; takeIf turns false into null, so untilFound keeps polling.
        untilFound("the vehicle's number", { testsupport.texts(detail.requireView()) }, step) { testsupport.texts(detail.requireView()).contains("123456").takeIf { it } }

        tap(detail, activity.getString(R.string.offline_mode_detail_start_title))
        // nextStartedActivity removes each recorded intent as it is read; intents that are not
        // SENDTO are skipped.
        val sms = untilFound("the SMS", step = step) { shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_SENDTO } }
        // The SMS goes to the flag's phone number under the smsto scheme.
        assertEquals("smsto:+79990001122", sms.dataString)
        assertTrue(sms.getStringExtra("sms_body").orEmpty().contains("123456"))
    }
}
