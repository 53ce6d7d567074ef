package ru.altavan.app.ui.main.news

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.R
import ru.altavan.app.data.interactor.ProfileInteractor
import ru.altavan.app.data.token.TokenManager
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until

/**
 * Job: the older news screen lists the server's news feed (the address the user's profile names), an item with
 * empty encoded content among them, and a tapped item opens its link.
 */
@RunWith(RobolectricTestRunner::class)
class NewsScreenTest {

    @get:Rule
    val signedIn = SignedIn("+79165550102")

    @Test
    fun listsTheFeedAndOpensATappedItem() {
        // The older code takes the session's refresh token from the app's token store; the older start keeps the
        // profile, with the feed's address, as the splash loads it.
        GlobalContext.get().get<TokenManager>().setUserRefreshToken(signedIn.user.refreshToken)
        runBlocking { GlobalContext.get().get<ProfileInteractor>().getProfile() }
        // An item whose encoded content is empty is listed as well.
        synchronized(GatewayStubServer.state) { GatewayStubServer.state.news[0].encoded = "" }
        val feed = synchronized(GatewayStubServer.state) { GatewayStubServer.state.news.toList() }

        val screen = Robolectric.buildActivity(NewsActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.newsList)
        until("the feed's news") { list.childCount == feed.size }
        assertEquals(feed.map { it.title }, (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() })

        list.getChildAt(1).performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(feed[1].link, opened.dataString)
    }
}
