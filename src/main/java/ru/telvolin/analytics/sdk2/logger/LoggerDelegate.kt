package ru.telvolin.analytics.sdk2.logger

/**
 * Receives the SDK's log lines in place of Logcat once set through
 * MtsAnalyticsConfig.Builder.setLoggerDelegate.
 */
fun interface LoggerDelegate {
    fun log(level: LogLevel, tag: String, message: String, throwable: Throwable?)
}
