package app.work.timeout

import M3.w_2
import androidx.work.impl.A_2
import androidx.work.impl.N
import java.util.concurrent.TimeUnit

/**
 * Default timeout is 90 minutes (5,400,000 ms). Pending runnables are keyed by token, so each
 * token maps to one stored runnable.
 */
class TokenTimeoutScheduler @JvmOverloads constructor(
    private val runnableScheduler: w_2,
    private val launcher: N,
    private val timeoutMs: Long = TimeUnit.MINUTES.toMillis(90),
) {

    private val lock = Any()
    private val pendingRunnables = mutableMapOf<A_2, Runnable>()

    private fun onTimeoutExpired(token: A_2) {
        // stop reason code 3 is passed to the launcher when the timeout expires
        launcher.d(token, 3)
    }

    fun cancelTimeout(token: A_2) {
        val runnable: Runnable?
        synchronized(lock) {
            runnable = pendingRunnables.remove(key = token)
        }
        // The scheduler call runs outside the lock. A token with no pending runnable is a no-op.
        if (runnable != null) {
            runnableScheduler.a(runnable)
        }
    }

    fun startTimeout(token: A_2) {
        val runnable = Runnable {
            onTimeoutExpired(token = token)
        }
        // Stored before scheduling, so a cancel arriving right after this block finds the
        // runnable.
        synchronized(lock) {
            pendingRunnables[token] = runnable
        }
        runnableScheduler.b(timeoutMs, runnable)
    }

}
