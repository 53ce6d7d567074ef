/*
 * Declares suspending calls that send event logs by type and action; value and message default to
 * empty strings.
 */
package ru.altavan.core_logger.api

@Deprecated("Use Logger instead")
interface GreylogEventSender {
    suspend fun sendOpenScreenEventLog(
        action: String,
        value: String = ""
    )

    suspend fun sendEventLog(
        logType: String,
        action: String,
        value: String = "",
        message: String = ""
    )

    /**
     * Unlike the other parameters, message here is nullable.
     */
    suspend fun failLoginLog(
        message: String?
    )
}
