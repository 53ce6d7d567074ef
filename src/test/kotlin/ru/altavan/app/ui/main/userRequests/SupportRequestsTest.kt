/*
 * Follows one support request through the older screens against the stub server. The request is
 * opened by the API and answered by an operator in the server's state, then the list screen must
 * show its enquiry status and title. The row's intent opens the request screen, where a reply
 * returns it to review; after a resolution set on the server, the same intent opens it again and
 * the user closes it. Each step is checked both on screen and in the server's appeal.
 */
package ru.altavan.app.ui.main.userRequests

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.R
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.ui.main.userRequests.userAppeal.UserAppealActivity
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * Job: support requests. A problem report opens a request at the server; the list shows it as the operator left it
 * (waiting on the user), its row opens the request, the user's reply goes back for review, and a resolved request closes.
 */
@RunWith(RobolectricTestRunner::class)
class SupportRequestsTest {

    private val phone = "+79165550101"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun listOpenReplyAndClose() {
        // The older screens take the session's refresh token from the app's token store, as the code screen leaves it.
        GlobalContext.get().get<TokenManager>().setUserRefreshToken(signedIn.user.refreshToken)
        // Opens the request through the API, like the problem report screen does, with the reason
        // id brakes.
        signedIn.user.call("POST", "api/v1/userproblems", """{"transportIdentifier":"S0101","comment":"The brake squeaks","reasonIds":["brakes"]}""")
        val state = GatewayStubServer.state
        // Takes the appeal's number and, under the same lock, adds an operator answer in the
        // Enquiry state, which leaves the request waiting on the user.
        val number = synchronized(state) { state.account(phone).appeals.single().number.also { state.answerAppeal(it, "Anna", "Which wheel?", "Enquiry") } }

        val list = Robolectric.buildActivity(UserRequestsActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rvHandling)
        // The list loads asynchronously, so the first row is polled for.
        val row = untilFound("the request's row") { rows.getChildAt(0) }
        assertEquals(list.getString(R.string.legacy_appeal_enquiry), row.findViewById<TextView>(R.id.tvStatus).text.toString())
        // The title is the reason's name as the server gives it, not its id.
        assertEquals("Brakes", row.findViewById<TextView>(R.id.tvTitle).text.toString())

        row.performClick()
        // The row's click queued this intent; it opens the request screen now and again later.
        val opened = shadowOf(list).nextStartedActivity
        val appeal = Robolectric.buildActivity(UserAppealActivity::class.java, opened).setup().get()
        val status = appeal.findViewById<TextView>(R.id.tvStatusRequest)
        until("the operator's question") { status.text.toString() == appeal.getString(R.string.support_provide_more_info) }
        appeal.findViewById<EditText>(R.id.etMessage).setText("The front one")
        appeal.findViewById<View>(R.id.ivSend).performClick()
        until("the request back under review") { status.text.toString() == appeal.getString(R.string.support_wait_for_operator) }
        // The reply is stored as the appeal's latest post.
        synchronized(state) { assertEquals("The front one", state.account(phone).appeals.single().posts.last().comment) }

        // Resolves the request on the server while the first request screen is still open.
        synchronized(state) { state.answerAppeal(number, "Anna", "Fixed", "Resolved") }
        // A new activity from the same intent, so the screen loads the resolved state from the
        // server.
        val resolved = Robolectric.buildActivity(UserAppealActivity::class.java, opened).setup().get()
        until("the resolved request") { resolved.findViewById<TextView>(R.id.tvStatus).text.toString() == resolved.getString(R.string.legacy_appeal_resolved) }
        resolved.findViewById<TextView>(R.id.tvProblemResolved).performClick()
        until("the request closed") { resolved.findViewById<TextView>(R.id.tvStatusRequest).text.toString() == resolved.getString(R.string.support_request_closed) }
        // Closing on screen sets the appeal's state at the server to Closed.
        synchronized(state) { assertEquals("Closed", state.account(phone).appeals.single().state) }
    }
}
