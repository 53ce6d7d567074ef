package timer

import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch

/**
 * Counts down the seconds left before a pending payment expires. runExpireTimer starts the
 * countdown; timerFlow gives the seconds left, ending after 0 or when the timer is cancelled.
 */
class PaymentTimer {

    private var secondsLeft: MutableStateFlow<Long>? = null
    private var job: Job? = null

    suspend fun runExpireTimer(seconds: Int) = coroutineScope {
        val left = MutableStateFlow(seconds.toLong().coerceAtLeast(0L))
        secondsLeft = left
        job = launch {
            while (left.value > 0L) {
                delay(1_000L)
                left.value = left.value - 1L
            }
        }
    }

    /** Null until runExpireTimer has started. */
    fun timerFlow(): Flow<Long>? = secondsLeft?.transformWhile { left ->
        if (left == CANCELLED) return@transformWhile false
        emit(left)
        left > 0L
    }

    fun cancel() {
        job?.cancel()
        secondsLeft?.value = CANCELLED
    }

    /** Seconds as m:ss, e.g. 125 gives "2:05". */
    fun formatTimeLeft(seconds: Long): String {
        val safe = seconds.coerceAtLeast(0L)
        return String.format(Locale.US, "%d:%02d", safe / 60, safe % 60)
    }

    private companion object {
        const val CANCELLED = Long.MIN_VALUE
    }
}
