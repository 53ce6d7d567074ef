@file:JvmName("s_2")

package io.ktor.websocket

import java.util.concurrent.CancellationException

// Sends a close frame and flushes; any failure while closing is ignored.
internal suspend fun r.a(
    reason: CloseReason = CloseReason(CloseReason.Codes.NORMAL, "")
) {
    // The close frame is queued before n() so the flush sends it; a failure such as a closed
    // channel is swallowed.
    try {
        F1(Frame.Close(reason))
        n()
    } catch (ignore: Throwable) {
    }
}

// Closes normally on cancellation, otherwise reports the cause as an internal error.
internal suspend fun r.c(cause: Throwable) = a(
    when (cause) {
        is CancellationException -> {
            // Cancellation counts as a normal shutdown, so no error text is sent.
            CloseReason(
                CloseReason.Codes.NORMAL,
                ""
            )
        }

        else -> CloseReason(
            CloseReason.Codes.INTERNAL_ERROR,
            cause.toString()
        )
    }
)
