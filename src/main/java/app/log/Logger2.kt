package app.log

/**
 * Local logger.
 */
internal abstract class Logger2(private var level: LogLevel2) {

    /**
     * Reached only through log and logLazy, after the level check passes.
     */
    abstract fun write(level: LogLevel2, msg: String)

    /**
     * Log message with debug level.
     */
    fun debug(msg: String) {
        log(LogLevel2.DEBUG, msg)
    }

    /**
     * Log message with error level.
     */
    fun error(msg: String) {
        log(LogLevel2.ERROR, msg)
    }

    /**
     * Log message with info level.
     */
    fun info(msg: String) {
        log(LogLevel2.INFO, msg)
    }

    /**
     * Check if logger enabled for [lvl].
     */
    fun isEnabled(lvl: LogLevel2): Boolean {
        // Enabled at or above the threshold; a WARNING logger passes WARNING and ERROR but drops
        // DEBUG and INFO.
        return level <= lvl
    }

    /**
     * Log message with [lvl] level.
     */
    fun log(lvl: LogLevel2, msg: String) {
        if (isEnabled(lvl)) {
            write(lvl, msg)
        }
    }

    /**
     * The lambda runs only when enabled, so costly messages are never built for dropped levels.
     */
    fun logLazy(lvl: LogLevel2, msg: () -> String) {
        if (isEnabled(lvl)) {
            write(lvl, msg())
        }
    }

    /**
     * Log message with warning level.
     */
    fun warn(msg: String) {
        log(LogLevel2.WARNING, msg)
    }
}
