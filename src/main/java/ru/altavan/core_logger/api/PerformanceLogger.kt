/*
 * Suspending start, bound to a platform Window, and a matching suspending stop.
 */
package ru.altavan.core_logger.api

import android.view.Window

interface PerformanceLogger {
    suspend fun start(window:Window)
    suspend fun stop()
}
