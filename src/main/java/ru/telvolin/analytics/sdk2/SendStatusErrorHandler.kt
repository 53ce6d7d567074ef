/*
 * Logs a status send failure at verbose level under MA_NETWORK; invoke and the static logSendError
 * produce the same message.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.logger.Logger

/**
 * Обработчик ошибок отправки статуса
 */
internal object SendStatusErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) { logSendError(throwable) }

    @JvmStatic
    fun logSendError(throwable: Throwable) {
        Logger.v("MA_NETWORK", "Status send data error:$throwable")
    }
}
