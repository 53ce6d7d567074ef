/*
 * Asks ErrorsEmitter to resend errors with an initial delay of 1 only when the flag is true; false
 * does nothing.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.logger.Logger

internal class ErrorSendLoop(
    private val emitter: ErrorsEmitter
) {

    suspend operator fun invoke(
        isErrorStorageEmpty: Boolean
    ) {
        if (isErrorStorageEmpty) {
            Logger.v("MA_EMITTER_ERROR", "Time to send errors")
            emitter.retrySendErrors(initialDelay = 1L)
        }
    }

}
