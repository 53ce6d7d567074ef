package logging

import app.logging.LogLevel2

/** The most verbose level that is routed: everything up to DEBUG; VERBOSE is dropped. */
private val MOST_VERBOSE_ROUTED = LogLevel2.DEBUG

/** Whether messages of [level] are routed to logcat and the sinks. */
internal fun isLevelEnabled(level: LogLevel2): Boolean = MOST_VERBOSE_ROUTED.isAtLeast(level)
