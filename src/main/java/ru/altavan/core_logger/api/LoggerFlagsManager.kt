/*
 * Holds app lifecycle flags for logging: whether the start was logged, whether the app was stopped
 * or paused, and a nullable start timestamp.
 */
package ru.altavan.core_logger.api

interface LoggerFlagsManager {
    fun getIsAppStartLogged(): Boolean
    fun setIsAppStartLogged(value: Boolean)
    fun getIsAppWasStopped(): Boolean
    fun setIsAppWasStopped(value: Boolean)
    fun getIsAppWasPaused(): Boolean
    fun setIsAppWasPaused(value: Boolean)
    var startAppTimeStamp: Long?
}
