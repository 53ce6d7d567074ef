package coroutines.rx

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.handleCoroutineException

fun handleCoroutineException(cause: Throwable, context: CoroutineContext) {
    // Cancellation is a normal end of a coroutine, not an error to report.
    if (cause is CancellationException) return
    try {
        Ch.a_2.s(cause)
    } catch (ex: Throwable) {
        // Reporting failed: keep its error as suppressed and hand the cause over with the context
        cause.addSuppressed(ex)
        handleCoroutineException(context, cause)
    }
}
