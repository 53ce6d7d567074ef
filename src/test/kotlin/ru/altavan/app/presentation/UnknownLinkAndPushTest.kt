package ru.altavan.app.presentation

import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.SignedIn
import testsupport.openRunningApp

/**
 * A link to a screen the app does not know and a tapped push of a type it does not know (the push service's payload
 * extra) reach the running app: it stays on its screen and nothing fails.
 */
@RunWith(RobolectricTestRunner::class)
class UnknownLinkAndPushTest {

    @get:Rule
    val signedIn = SignedIn("+79005551615")

    @Test
    fun anUnknownLinkAndAnUnknownPushLeaveTheAppWhereItIs() {
        val uncaught = AtomicReference<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            if (t == Looper.getMainLooper().thread) uncaught.compareAndSet(null, e) else System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}")
        }
        val step = Duration.ofMillis(20)
        val controller = openRunningApp(step)
        val fragments = controller.get().supportFragmentManager
        val shown = fragments.fragments.map { it.javaClass }

        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("altavan://open/no-such-screen"))).resume()
        controller.pause().newIntent(Intent().putExtra("PUSH_RECEIVE_EVENT", """{"u":"{\"type\":\"NO-SUCH-TYPE\"}"}""")).resume()
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(step); Thread.sleep(20) }

        uncaught.get()?.let { throw it }
        assertFalse(controller.get().isFinishing)
        assertEquals(shown, fragments.fragments.map { it.javaClass })
    }
}
