/*
 * Produces countdown and elapsed-time displays for activities. restartTimers turns each activity
 * into an ActivityTimerCounter using its elapsed time at that moment. It then collects a
 * one-second ticker and publishes the whole map of formatted TimerState values into timers on
 * every tick, and collectActivity filters that map for one id. Only one ticker job runs at a time,
 * because each restart cancels and joins the previous job first. getTimer gives a single snapshot
 * from the current clock without touching the shared map.
 */
package app.activitytimer

import app.datetime.TickerFlows
import java.util.Locale
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ride.state.TimerState
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.base_websocket.api.entity.WebsocketActivity.ActivityStatus

class ActivityTimerManager(
    private val dispatcher: CoroutineDispatcher, private val timerUtil: TickerFlows
) {

    private companion object

    private val scope = CoroutineScope(dispatcher + SupervisorJob())
    private var job: Job? = null
    /**
     * Keyed by activityId; every tick replaces the whole map, so an activity that expires or lacks
     * an id simply disappears from it.
     */
    private val mutableTimers = MutableStateFlow(emptyMap<String, TimerState>())
    val timers: StateFlow<Map<String, TimerState>> = mutableTimers.asStateFlow()

    /**
     * Suspends for as long as the caller's coroutine lives; a null id returns at once, and the
     * collector runs only for emissions whose map contains the id.
     */
    suspend fun collectActivity(activityId: String?, collector: suspend (TimerState) -> Unit) {
        if (activityId == null) return
        mutableTimers.collect { value ->
            val timer = value[activityId]
            if (timer != null) {
                collector(timer)
            }
        }
    }

    fun getTimer(activity: WebsocketActivity): TimerState {
        val elapsed = getElapsedMillis(activity)
        return if (elapsed != null) {
            formatTime(activity, elapsed)
        } else {
            TimerState()
        }
    }

    /**
     * Elapsed time is read from the clock once here; later values come from startCounter plus the
     * ticker count rather than from the clock.
     */
    suspend fun restartTimers(activities: List<WebsocketActivity>) {
        job?.cancelAndJoin()
        job = scope.launch(dispatcher) {
            val activitiesCount = activities.mapNotNull { activity ->
                val elapsed = getElapsedMillis(activity) ?: return@mapNotNull null

                val duration = if (activity.status == ActivityStatus.Booking) {
                    // A booking without an allowable time is dropped entirely and gets no timer.
                    val maxMinutes = activity.allowableBookingTimeMinutes ?: return@mapNotNull null
                    maxMinutes * 60_000L
                } else {
                    Long.MAX_VALUE
                }

                ActivityTimerCounter(activity, elapsed, duration)
            }

            val counts = timerUtil.limitedTickerFlow(1000, Long.MAX_VALUE)
            counts.collect { count ->
                val timers = activitiesCount
                    .filter { it.activity.activityId != null && it.startCounter + count < it.durationLimitMs }
                    .associate { timerCounter ->
                        val activityId = timerCounter.activity.activityId ?: ""
                        activityId to formatTime(
                            timerCounter.activity,
                            timerCounter.startCounter + count
                        )
                    }

                mutableTimers.emit(timers)
            }
        }
    }

    /**
     * Only cancels the ticker; the last emitted map stays visible in timers.
     */
    suspend fun stopTimers() {
        job?.cancelAndJoin()
    }

    private fun formatTime(activity: WebsocketActivity, elapsedMillis: Long): TimerState {
        return if (activity.status == ActivityStatus.Booking) {
            val maxMinutes = activity.allowableBookingTimeMinutes
            if (maxMinutes != null) {
                // Example: 15 allowed minutes gives 900,000 ms; with 125,500 ms elapsed, 774,500
                // ms remain, which is 774 s and shows "12:54". Past the end, the display stays at
                // "00:00".
                val end = maxMinutes * 60_000L
                val remaining = end - elapsedMillis
                val remainingSeconds = max(remaining / 1000, 0L)
                val min = remainingSeconds / 60
                val sec = remainingSeconds % 60
                val rideTime = String.format("%02d:%02d", min, sec)
                TimerState(rideTime)
            } else {
                TimerState()
            }
        } else {
            // Adding 59 seconds rounds up to the next started minute: 61,000 ms becomes 120 s, so
            // 2 minutes; 3,600,000 ms becomes 3,659 s, which shows "01:00".
            val elapsedSeconds = (elapsedMillis / 1000) + 59
            val currentHours = elapsedSeconds / 3600
            val currentMinutes = (elapsedSeconds % 3600) / 60
            // Whole elapsed minutes, truncated rather than rounded up, are what the free-minute
            // allowances are measured against.
            val remainingElapsedMinutes = elapsedMillis / (1000 * 60)
            val minutePassLeft = minutePassMinutesLeft(activity, remainingElapsedMinutes)
            val solteTiaLeft = solteTiaMinutesLeft(activity, remainingElapsedMinutes)

            val rideTime = if (currentHours > 0) {
                String.format(Locale.getDefault(), "%02d:%02d", currentHours, currentMinutes)
            } else {
                String.format(Locale.getDefault(), "%02d", currentMinutes)
            }

            TimerState(rideTime, solteTiaLeft, minutePassLeft)
        }
    }

    /**
     * Returns the free minutes still unused, or null once none remain or no allowance is present.
     */
    private fun solteTiaMinutesLeft(
        activity: WebsocketActivity,
        remainingElapsedMinutes: Long
    ): Int? {
        val solteTia = activity.solteTia ?: return null
        val freeMinutes = solteTia.freeMinutes ?: return null
        val minutesLeft = freeMinutes - remainingElapsedMinutes
        return if (minutesLeft > 0) {
            minutesLeft.toInt()
        } else {
            null
        }
    }

    private fun minutePassMinutesLeft(
        activity: WebsocketActivity,
        remainingElapsedMinutes: Long
    ): Int? {
        val minutePassInfos = activity.minutePassInfos ?: return null
        // A pass with null minutes counts as zero; for example, passes of 30 and 20 minutes after
        // 12 elapsed minutes leave 38.
        val totalMinutesLeft =
            minutePassInfos.sumOf { it.totalFreeMinutes ?: 0 } - remainingElapsedMinutes
        return if (totalMinutesLeft > 0) {
            totalMinutesLeft.toInt()
        } else {
            null
        }
    }

    /**
     * Bookings count from the booking time and others from the order start; a missing time yields
     * null, and a start in the future is clamped to zero.
     */
    private fun getElapsedMillis(activity: WebsocketActivity): Long? {
        val time = if (activity.status == ActivityStatus.Booking) {
            activity.bookingsTime?.time ?: return null
        } else {
            val startTime = activity.order?.startDateTimeUtc ?: return null
            startTime.time
        }
        return max(System.currentTimeMillis() - time, 0L)
    }
}
