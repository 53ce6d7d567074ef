/*
 * Holds in-memory app lifecycle flags for logging: whether start was logged, whether the app was
 * paused or stopped, and the start timestamp. Nothing is persisted, so a new instance begins with
 * all flags false and the timestamp null. Access is not synchronized.
 */
package ru.altavan.core_logger.impl.internal

import ru.altavan.core_logger.api.LoggerFlagsManager

/**
 * Implementation of LoggerFlagsManager that is designed to manage flags related to application logging.
 */
class LoggerFlagsManagerImpl : LoggerFlagsManager {
    private var isAppStartLogged: Boolean = false
    private var isAppWasPaused: Boolean = false
    private var isAppWasStopped: Boolean = false
    /**
     * Null means no start time has been recorded yet.
     */
    private var startAppTimestamp: Long? = null

    override fun getIsAppStartLogged(): Boolean = isAppStartLogged

    override fun getIsAppWasPaused(): Boolean = isAppWasPaused

    override fun getIsAppWasStopped(): Boolean = isAppWasStopped

    override fun setIsAppStartLogged(value: Boolean) {
        isAppStartLogged = value
    }

    override fun setIsAppWasPaused(value: Boolean) {
        isAppWasPaused = value
    }

    override fun setIsAppWasStopped(value: Boolean) {
        isAppWasStopped = value
    }

    override var startAppTimeStamp: Long?
        get() = startAppTimestamp
        set(timestamp) {
            startAppTimestamp = timestamp
        }
}
