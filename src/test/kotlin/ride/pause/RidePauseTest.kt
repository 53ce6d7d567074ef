package ride.pause

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import java.time.Duration
import map.openMap
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.startRide
import testsupport.tagged
import testsupport.texts
import testsupport.until
import testsupport.untilFound

/**
 * Job: pause and resume a ride from the main screen's ride panel. The panel's bottom bar offers a scooter ride the
 * pause button; its tap pauses the ride at the gateway (`order/wait`), the socket reports it waiting and the bar offers
 * the switch-on button, whose tap resumes it (`order/resume`).
 */
@RunWith(RobolectricTestRunner::class)
class RidePauseTest {

    @get:Rule
    val signedIn = SignedIn("+79005551466")

    @Test
    fun theRidePanelPausesAndResumesTheRide() {
        signedIn.user.startRide()
        val step = Duration.ofMillis(20)
        val root = openMap(step).first.requireActivity().window.decorView
        fun status() = GatewayStubServer.state.account("+79005551466").activeRide?.status
        fun tap(tag: String) {
            untilFound(tag, { texts(root) }, step) { tagged(root, tag) }
            // The app drops a tap within a second of the one before (its ClickDebouncer).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            generateSequence(tagged(root, tag)) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        }
        tap("ActiveRidePauseButton")
        until("the ride paused", { status() }, step) { status() == "Waiting" }
        tap("ActiveRideSwitchOnButton")
        until("the ride resumed", { status() }, step) { status() == "Ordered" }
    }
}
