package analytics

import com.google.firebase.FirebaseApp
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.SignedIn
import testsupport.openRunningApp
import testsupport.until

/**
 * The screen tracker of a signed-in user's start: CrashlyticsLogger (which the session's token refresher asks
 * for) follows the screens that SingleActivity's fragments resume (RouteFlowProvider) and logs each to Crashlytics.
 */
@RunWith(RobolectricTestRunner::class)
class CrashlyticsScreenTrackerTest {

    @get:Rule
    val signedIn = SignedIn("+79990001122")

    @Test
    fun theMainScreenIsLoggedToCrashlytics() {
        openRunningApp(Duration.ofMillis(20))
        // Crashlytics keeps the session's log (userlog) under the files of the app it was started with.
        val logs = { File(FirebaseApp.getInstance().applicationContext.filesDir, ".crashlytics.v3").walkTopDown().filter { it.name == "userlog" }.joinToString { String(it.readBytes(), Charsets.ISO_8859_1) } }
        until("MainScreenFragment in the Crashlytics log", logs, Duration.ofMillis(20)) { "MainScreenFragment" in logs() }
    }
}
