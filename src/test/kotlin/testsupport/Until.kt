package testsupport

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until [done] holds, failing after 60 s (a loaded two-core machine runs two test JVMs) with [what] and [shown]. With [step] each turn moves
 * the main clock on by that much instead of running the looper idle (screens with endless animations never idle).
 */
fun until(what: String = "the condition", shown: () -> Any? = { "" }, step: Duration? = null, done: () -> Boolean) {
    untilFound(what, shown, step) { done().takeIf { it } }
}

/** As [until], returning the first value that [find] gives that is neither null nor false. */
fun <T : Any> untilFound(what: String, shown: () -> Any? = { "" }, step: Duration? = null, find: () -> T?): T {
    val end = System.currentTimeMillis() + 60_000
    while (true) {
        find()?.takeIf { it != false }?.let { return it }
        assertTrue("timed out waiting for $what ${shown() ?: ""}", System.currentTimeMillis() < end)
        if (step == null) shadowOf(Looper.getMainLooper()).idle() else shadowOf(Looper.getMainLooper()).idleFor(step)
        Thread.sleep(20)
    }
}

/** Runs [block] off the main thread, which the call may post to, running the main looper until it ends; gives its result. */
fun <T> offMain(block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.IO).async { block() }
    until("the call off the main thread") { result.isCompleted }
    return runBlocking { result.await() }
}
