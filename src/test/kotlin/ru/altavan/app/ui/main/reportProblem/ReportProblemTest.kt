/*
 * Opens the problem report screen for a scooter and waits until the server's reasons appear as
 * checkboxes. It then checks when the send button is enabled, as the comment and the reason
 * change, before sending one reason with a comment. What arrived is read back from the stub
 * server's appeals for the signed-in phone.
 */
package ru.altavan.app.ui.main.reportProblem

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.view.children
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.altavan.app.R
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.data.token.TokenManager
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/** Job: the older problem report offers the server's reasons and sends the chosen one with a comment, which opens a request. */
@RunWith(RobolectricTestRunner::class)
class ReportProblemTest {

    private val phone = "+79165550131"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun reportReachesTheServer() {
        GlobalContext.get().get<TokenManager>().setUserRefreshToken(signedIn.user.refreshToken)
        // The screen reads the vehicle type from this extra.
        val intent = Intent(RuntimeEnvironment.getApplication(), ReportProblemActivity::class.java)
            .putExtra(EXTRA_VEHICLE_TYPE, VehicleModel.Type.Scooter)
        val controller = Robolectric.buildActivity(ReportProblemActivity::class.java, intent).setup()
        val screen = controller.get()
        val reasons = screen.findViewById<LinearLayout>(R.id.llReasons)
        // The reasons arrive asynchronously, so untilFound polls the container until a checkbox
        // titled Brakes exists and returns it.
        val brakes = untilFound("the server's reasons") { reasons.children.filterIsInstance<CheckBox>().firstOrNull { it.text == "Brakes" } }
        // A comment typed and cleared leaves nothing to send; a reason alone makes the report sendable again.
        screen.findViewById<EditText>(R.id.etComment).setText("x")
        screen.findViewById<EditText>(R.id.etComment).setText("")
        assertFalse(screen.findViewById<View>(R.id.btnSend).isEnabled)
        brakes.isChecked = true
        assertTrue(screen.findViewById<View>(R.id.btnSend).isEnabled)
        screen.findViewById<EditText>(R.id.etComment).setText("The brake squeaks")
        assertTrue(screen.findViewById<View>(R.id.btnSend).isEnabled)
        screen.findViewById<View>(R.id.btnSend).performClick()
        // The screen finishes itself once the report is sent, which is the test's signal to read
        // the server.
        until("the screen closed") { screen.isFinishing }
        // single() also asserts that exactly one appeal was opened.
        val appeal = synchronized(GatewayStubServer.state) { GatewayStubServer.state.account(phone).appeals.single() }
        assertEquals(listOf("Brakes"), appeal.reasons)
        assertEquals("The brake squeaks", appeal.comment)
    }
}
