package ru.altavan.data_ordering.impl

import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import com.google.gson.reflect.TypeToken
import configuration.api.KeyValueStorage
import app.datastore.AppDataStore
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import order.api.OrderApi
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse

class OrderingRepositoryImpl(
    private val httpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val dispatcher: CoroutineDispatcher,
    private val dataStore: AppDataStore,
    private val flagrConfigRepo: FlagrConfigRepository,
    private val logger: KeyValueStorage
) : OrderApi {

    private companion object

    override suspend fun closeLock(scooterId: String): Result2<Unit> =
        withContext(dispatcher) {
            try {
                val gatewayName = flagrConfigRepo.getFlagrConfig(GatewayConfig::class.java).name
                // For gateway "gw" and id "42": base + "/gw/api/v1/scooters/closelock/42".
                val url = endpointResolver.getBaseUrl() + "/" + gatewayName + "/api/v1/scooters/closelock/" + scooterId
                val response = httpClient.post(url) {
                    contentType(ContentType.Application.Json)
                }

                // Failures while reading or mapping the response fall back to a generic error message
                try {
                    val raw = response.bodyAsText(Charsets.UTF_8)
                    val status = response.status.value

                    // A 2xx with an empty body counts as success; a non-empty one is still parsed
                    // with the shared Gson, so malformed JSON ends up as the default error.
                    if (status in 200..299) {
                        return@withContext if (raw.isEmpty()) {
                            Result2.Success(Unit)
                        } else {
                            Result2.Success(ErrorMapper.gson.fromJson<Unit>(raw, object : TypeToken<Unit>() {}.type))
                        }
                    }

                    // parse API error structure if possible
                    val maybeErr = try {
                        ErrorMapper.gson.fromJson(raw, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        // Unparseable error bodies are logged with raw body, URL, method and
                        // status, then treated as absent.
                        Loggable.byContext()
                            .createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", raw)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }

                    // The first message of the first error entry wins; without one, the HTTP
                    // status description is used instead.
                    val message = maybeErr?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description
                    val serverCode = maybeErr?.customServerExceptionCode?.name

                    Result2.Error(
                        message = message,
                        statusCode = status,
                        serverCode = serverCode
                    )
                } catch (e: Exception) {
                    // This result carries no status or server code, unlike the mapped error.
                    Result2.Error(message = ErrorMessageProvider.defaultMessage())
                }
            } catch (e: Exception) {
                // Failures before a response exists, such as config lookup, URL building or
                // sending, are mapped by ErrorMapper.
                ErrorMapper.toErrorResult(e)
            }
        }
}
