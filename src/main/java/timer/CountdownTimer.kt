package timer

import app.datetime.TickerFlows
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

/**
 * A timer that reports the time elapsed since a start moment on every tick.
 *
 * @param timerUtil Provides the time flow source
 * @param dispatcher Coroutine dispatcher for timer operations
 */
class CountdownTimer(
    private val timerUtil: TickerFlows,
    dispatcher: CoroutineDispatcher
) {
    private var timerJob: Job? = null
    /**
     * SupervisorJob keeps one failed timer job from cancelling the scope; after dispose cancels
     * the scope, later start calls launch nothing.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    private companion object

    /**
     * Disposes of the timer resources and cancels any active jobs.
     */
    fun dispose() {
        cancelJob()
        scope.cancel()
    }

    /**
     * Starts the timer with the specified start time.
     *
     * @param startTimeMillis The reference time in milliseconds since epoch
     * @param onTimeUpdated Callback invoked with formatted time string (HH:MM:SS or MM:SS)
     */
    fun start(startTimeMillis: Long, onTimeUpdated: suspend (String) -> Unit) {
        // Cancel previous job if it exists and is still active
        if (timerJob?.isActive == true) {
            cancelJob()
        }

        // Launch new timer job
        timerJob = scope.launch {
            // Elapsed time is recomputed from the wall clock on each tick, so late or skipped
            // ticks never make the shown value drift.
            timerUtil.counterFlow(1000L)
                // Seconds elapsed since the start time
                .map { (System.currentTimeMillis() - startTimeMillis) / 1000 }
                .mapLatest { elapsedSeconds ->
                    // Calculate hours, minutes, seconds
                    val totalMinutes = elapsedSeconds / 60
                    // Example: 3725 elapsed seconds gives 62 total minutes, so 1 hour, 2 minutes,
                    // 5 seconds, shown as 01:02:05.
                    val hours = totalMinutes / 60
                    val minutes = totalMinutes % 60
                    val seconds = elapsedSeconds % 60

                    // Format time string
                    val formattedTime = if (hours > 0) {
                        // Use HH:MM:SS format if time is at least 1 hour
                        String.format("%02d:%02d:%02d", hours, minutes, seconds)
                    } else {
                        // Use MM:SS format if less than 1 hour
                        String.format("%02d:%02d", totalMinutes, seconds)
                    }

                    // Runs inside mapLatest, so a tick that arrives while this suspend callback is
                    // still running cancels it.
                    onTimeUpdated(formattedTime)
                }
                .collect()
        }
    }

    /**
     * Cancels the active timer job if it exists.
     */
    fun cancelJob() {
        timerJob?.cancel()
    }
}
