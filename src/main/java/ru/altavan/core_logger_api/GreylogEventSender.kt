/*
 * Suspend calls that send a generic event, a screen-open event or a login failure.
 */
package ru.altavan.core_logger_api

interface GreylogEventSender {
    suspend fun failLoginLog(message: String, libVerifyEnabled: Boolean)
    suspend fun sendEventLog(action: String, value: String, logType: String)
    suspend fun sendOpenScreenEventLog(action: String, value: String = "")
}
