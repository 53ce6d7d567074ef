/*
 * Creates log builders at info, warn or error level from a message, optionally with an error text
 * or a throwable; each call suspends.
 */
package ru.altavan.core_logger.api

interface Logger {
    suspend fun createInfoLog(message:String): Loggable
    suspend fun createWarnLog(message:String): Loggable

    suspend fun createInfoLog(message:String, errorMessage:String): Loggable
    suspend fun createWarnLog(message:String, errorMessage:String): Loggable
    suspend fun createErrorLog(message:String, errorMessage:String): Loggable

    suspend fun createWarnLog(message:String, throwable: Throwable): Loggable
    suspend fun createErrorLog(message:String, throwable: Throwable): Loggable

}
