/*
 * Drives the rate dialog twice on one host activity against the stub server's shared state. The
 * first dialog is confirmed untouched and must record a rating with no comment and start the
 * store; the second is moved to two stars and needs a second click after its comment step. Each
 * step waits with until for the dialog's asynchronous work, and the account's review list is read
 * under the server state's lock.
 */
package ru.altavan.app.ui.main.rateApp

import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.R
import ru.altavan.app.data.token.TokenManager
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until

/**
 * Job: rate the app. Five stars (the dialog's default) reach the config's threshold: the rating is sent and the store
 * opens; two stars ask for a comment, which is sent with them. Nothing in the first commit hosts the dialog, so a
 * host that takes its result stands in for one.
 */
@RunWith(RobolectricTestRunner::class)
class RateAppTest {

    /**
     * Hosts the dialog and appends each onAppRated value in order, so the test waits for exact
     * lists: one true after the first dialog, two after the second.
     */
    class Host : AppCompatActivity(), RateAppDialog.RateAppListener {
        val results = mutableListOf<Boolean>()
        override fun onAppRated(done: Boolean) { results += done }
    }

    private val phone = "+79165550131"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun highRatingOpensTheStoreLowRatingAsksForAComment() {
        GlobalContext.get().get<TokenManager>().setUserRefreshToken(signedIn.user.refreshToken)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // Keeps the account's live review list; later reads take the same lock, since the stub
        // server fills it while the test polls.
        val reviews = synchronized(GatewayStubServer.state) { GatewayStubServer.state.account(phone).reviews }

        val first = RateAppDialog().also { it.show(host.supportFragmentManager, null) }
        until("the dialog") { first.view != null }
        first.requireView().findViewById<View>(R.id.buttonPay).performClick()
        until("the rating sent") { host.results == listOf(true) }
        assertEquals(listOf(5 to null), synchronized(GatewayStubServer.state) { reviews.toList() })
        // nextStartedActivity removes the intent from Robolectric's queue, so the store intent is
        // consumed here and the final assertNull sees only what the second dialog starts.
        assertEquals("market://details?id=" + host.packageName, shadowOf(host).nextStartedActivity.dataString)

        val second = RateAppDialog().also { it.show(host.supportFragmentManager, null) }
        until("the second dialog") { second.view != null }
        val view = second.requireView()
        val stars = view.findViewById<RatingBar>(R.id.ratingBar)
        // Calls the listener directly so the change arrives flagged as the user's (fromUser true),
        // as a touch would deliver it.
        stars.onRatingBarChangeListener.onRatingChanged(stars, 2f, true)
        view.findViewById<View>(R.id.buttonPay).performClick()
        until("the comment step") { view.findViewById<View>(R.id.commentEditText).visibility == View.VISIBLE }
        view.findViewById<EditText>(R.id.commentEditTextInput).setText("The map is slow")
        // The same button, pressed again once the comment field shows, sends the rating with the
        // comment.
        view.findViewById<View>(R.id.buttonPay).performClick()
        until("the review sent") { host.results == listOf(true, true) }
        assertEquals(2 to "The map is slow", synchronized(GatewayStubServer.state) { reviews.last() })
        // Two stars fall below the threshold, so nothing new may have been started.
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
