/*
 * Logs install referrer messages under MA_INSTALL: error level when a throwable is given,
 * otherwise verbose.
 */
@file:JvmName("InstallReferrerLogKt")

package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.logger.Logger

internal fun String.log() = logError(this, null)

internal fun logError(msg: String, ex: Throwable?) {
    ex?.let {
        Logger.e("MA_INSTALL", "InstallReferrerResponse:$msg", it)
    } ?: Logger.v("MA_INSTALL", "InstallReferrerResponse:$msg")
}
