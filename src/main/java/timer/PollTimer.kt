package timer

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * A countdown for polling: ticks() gives the seconds left, from [seconds] down to 0, one a second,
 * and ends at 0 or once stop() is called; a later ticks() starts the countdown again.
 */
class PollTimer(private val seconds: Int = 60, private val intervalMs: Long = 1_000L) {

    @Volatile
    private var run = 0

    /** Waits one tick. */
    suspend fun waitTick() = delay(intervalMs)

    fun ticks(): Flow<Int> = flow {
        val mine = ++run
        var left = seconds
        while (run == mine) {
            emit(left)
            if (left <= 0) break
            delay(intervalMs)
            left--
        }
    }

    fun stop() {
        run++
    }
}
