/*
 * Stops a token's work after a delay, 90 minutes by default, unless cancelled first. startTimeout
 * maps each token to its runnable and schedules it; cancelTimeout removes and cancels it, locking
 * only around the map.
 */
package app.work.timeout

import androidx.work.RunnableScheduler
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import java.util.concurrent.TimeUnit

class TokenTimeoutScheduler @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: WorkLauncher,
    private val timeoutMs: Long = TimeUnit.MINUTES.toMillis(90),
) {

    private val lock = Any()
    /**
     * Keeps the scheduled instance so cancelTimeout can cancel it.
     */
    private val pendingRunnables = mutableMapOf<StartStopToken, Runnable>()

    private fun onTimeoutExpired(token: StartStopToken) {
        // stop reason code 3 is passed to the launcher when the timeout expires
        launcher.stopWorkWithReason(token, 3)
    }

    fun cancelTimeout(token: StartStopToken) {
        val runnable: Runnable?
        synchronized(lock) {
            runnable = pendingRunnables.remove(key = token)
        }
        if (runnable != null) {
            // Runs outside the lock; null means the token was never started or already cancelled.
            runnableScheduler.cancel(runnable)
        }
    }

    fun startTimeout(token: StartStopToken) {
        val runnable = Runnable {
            onTimeoutExpired(token = token)
        }
        synchronized(lock) {
            pendingRunnables[token] = runnable
        }
        runnableScheduler.scheduleWithDelay(timeoutMs, runnable)
    }

}
