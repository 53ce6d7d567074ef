/*
 * Sends event logs to a remote endpoint by HTTP POST, with the host and bearer token from the
 * current config on each send. Sends run in one shared background scope, so callers never wait for
 * them. A new log that fails to send is stored in the DB with a resent flag added. sendFailedLogs
 * later replays the stored logs in batches and deletes each batch once its post succeeds.
 */
package ru.altavan.core_logger.impl.internal

import app.endpoints.GatewaySetting
import ru.altavan.core_logger.impl.db.dao.FailedLogsDao
import ru.altavan.core_logger.impl.db.entity.FailedLogEntity
import ru.altavan.core_logger.impl.entity.EventLoggingEntity
import ru.altavan.core_logger.impl.entity.LoggingConfig
import com.google.gson.Gson
import configuration.api.FlagrSettings
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Business logic for sending new event logs to remote service
 */
internal class LoggingInteractor(
    private val configurationRepository: FlagrSettings,
    private val httpClient: HttpClient,
    private val loggingConfigManager: LoggingConfigManager,
    private val failedLogsDao: FailedLogsDao
) {

    /**
     * Created on first send; SupervisorJob keeps one failed launch from cancelling later ones.
     */
    private val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(
            Dispatchers.Default + SupervisorJob()
        )
    }

    private val gson = Gson()

    /**
     * Sends new event log to remote service.
     * */
    @Deprecated("Use Logger instead")
    fun sendEventLog(event: EventLoggingEntity) {
        // Returns without sending when isActive is true.
        if (configurationRepository.isActive) return
        coroutineScope.launch {
            try {
                val config = loggingConfigManager.getConfig()
                httpClient.post(GatewaySetting.rebase(config.host)) {
                    contentType(ContentType.Application.Json)
                    setBody(event)
                    headers.set(AUTHORIZATION_HEADER, "$AUTHORIZATION_TOKEN_PREFIX ${config.token}")
                }
            } catch (ignore: Throwable) {
                // Nothing to do here
            }
        }
    }

    suspend fun sendFailedLogs() {
        try {
            // A getConfig failure is ignored like a failed send; the logs stay stored.
            val config = loggingConfigManager.getConfig()
            // Batches stored logs by ten, so 23 stored logs give three posts of 10, 10 and 3.
            failedLogsDao.getAll().chunked(10).forEach {
                try {
                    // Each payload is already JSON text, so joining payloads a and b gives "[a,b]"
                    // without parsing them again.
                    val uglyJsonArray = "[" + it.joinToString(",") { it.payload } + "]"
                    httpClient.post(GatewaySetting.rebase(config.host)) {
                        setBody(TextContent(uglyJsonArray, ContentType.Application.Json))
                        headers.set(AUTHORIZATION_HEADER, "$AUTHORIZATION_TOKEN_PREFIX ${config.token}")
                    }
                    // Deletion runs only after the post returns without throwing, so a failed
                    // batch stays stored.
                    it.forEach {
                        failedLogsDao.deleteById(it.id)
                    }
                } catch (ignore: Throwable) {
                    // The chunk stays stored and is retried on the next call
                }
            }
        } catch (ignore: Throwable) {
            // Failures are ignored, logs are retried on the next call
        }
    }

    /**
     * Sends new event log to remote service.
     * */
    fun sendNewEventLog(log: Map<String, Any>) {
        coroutineScope.launch {
            try {
                val config = loggingConfigManager.getConfig()
                httpClient.post(GatewaySetting.rebase(config.host)) {
                    contentType(ContentType.Application.Json)
                    setBody(log)
                    headers.set(AUTHORIZATION_HEADER, "$AUTHORIZATION_TOKEN_PREFIX ${config.token}")
                }
            } catch (ex: Exception) {
                //save log to DB to retry later
                val mutableMap = log.toMutableMap()
                // Marks the stored copy so a replayed log can be told apart from its first send.
                mutableMap[LOG_WAS_RESENT] = true
                // A random UUID gives each stored copy its own id, so deleteById removes just that
                // row.
                val entity = FailedLogEntity(UUID.randomUUID().toString(), gson.toJson(mutableMap))
                failedLogsDao.insertAndTrim(entity)
            }
        }
    }

    private companion object {
        const val LOG_WAS_RESENT = "log_was_resent"
        const val AUTHORIZATION_HEADER = "Authorization"
        /**
         * The header value is this prefix, a space and the token, as in "Bearer <token>".
         */
        const val AUTHORIZATION_TOKEN_PREFIX = "Bearer"
    }
}
