/*
 * Loads and submits vehicle feedback over HTTP through a Ktor client, running each call on the
 * injected dispatcher. Both calls build the URL from three parts: the value returned by
 * endpointResolver.getAccessToken(), the name of the GatewayConfig from flagrConfigRepository, and
 * a fixed api/v1/vehiclefeedback path. Loading turns the response into Result2, giving the parsed
 * list on 2xx and an Error with server details otherwise. Koin-backed holders supply ApiConfig and
 * Logger only when an error path needs them.
 */
package ru.altavan.data_vehicle_feedback.impl

import com.google.gson.reflect.TypeToken
import app.vehicle.feedback.VehicleFeedbackApi
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.auth2.ApiConfig
import app.auth2.AuthRepository
import app.auth2.getGson
import app.auth2.toErrorResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_vehicle_feedback.api.entity.VehicleFeedBackResponse
import ru.altavan.data_vehicle_feedback.api.entity.VehicleFeedbackRequestBody

/**
 * Holds no mutable state, and every request reads the gateway config again, so a changed config
 * applies to the next call.
 */
class VehicleFeedbackRepositoryImpl(
    private val httpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher
) : VehicleFeedbackApi {

    /**
     * Returns Unit whether or not the POST succeeds. Any exception, including one from the config
     * lookup, is caught by runCatching, passed to toErrorResult, and not rethrown.
     */
    override suspend fun submitFeedback(body: VehicleFeedbackRequestBody) {
        withContext(dispatcher) {
            runCatching {
                val flagrConfig = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
                httpClient.post("${endpointResolver.getAccessToken()}/${flagrConfig.name}/api/v1/vehiclefeedback") {
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }
            }.onFailure { error ->
                error.toErrorResult()
            }
        }
    }

    /**
     * Exceptions thrown before the body is read, such as a network failure or a config lookup
     * error, fall through to getOrElse and become the value of toErrorResult.
     */
    override suspend fun loadFeedbacks(vehicleType: String): Result2<List<VehicleFeedBackResponse>> =
        withContext(dispatcher) {
            runCatching {
                val flagrConfig = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
                val response = httpClient.get(
                    "${endpointResolver.getAccessToken()}/${flagrConfig.name}/api/v1/vehiclefeedback/options"
                ) {
                    url {
                        // Ktor encodes the value, so a vehicleType containing spaces or ampersands
                        // stays a single query parameter.
                        parameters.append("vehicleType", vehicleType)
                    }
                }

                // Ошибки чтения и разбора ответа превращаются в Result2.Error с сообщением из ApiConfig
                try {
                    val responseText = response.bodyAsText()

                    // Only 2xx counts as success. For example, a 204 with no body reaches the
                    // throw below, and the catch turns it into Result2.Error.
                    if (response.status.value in (200..299)) {
                        if (responseText.isNotEmpty()) {
                            // The anonymous TypeToken subclass keeps the generic element type, so
                            // Gson builds VehicleFeedBackResponse objects rather than generic
                            // maps.
                            val customTypeToken = object : TypeToken<List<VehicleFeedBackResponse>>() {}.type
                            val parsedBody: List<VehicleFeedBackResponse> = getGson().fromJson(
                                responseText,
                                customTypeToken
                            )
                            Result2.Success(parsedBody)
                        } else {
                            throw Exception("Expected response body but got empty")
                        }
                    } else {
                        // A parse failure yields null rather than an exception, so a non-JSON
                        // error page still produces an Error below.
                        val errorResponse = runCatching {
                            getGson().fromJson(
                                responseText,
                                ErrorResponse::class.java
                            )
                        }
                            .onFailure { error ->
                                if (error !is CancellationException) {
                                    // Cancellation is not logged. Other parse failures are logged
                                    // with the raw body, URL, method and status code.
                                    LoggerHolder().logger
                                        .createErrorLog("Server response parse body exception", error)
                                        .withAction("parseError")
                                        .withType("networkRequest")
                                        .withField("raw_body", responseText)
                                        .withField("request_url", response.request.url)
                                        .withField("request_method", response.request.method.value)
                                        .withField("status_code", response.status.value)
                                        .send()
                                }
                            }
                            .getOrNull()

                        // The message is the first value of the first errors entry. If parsing
                        // failed or errors is empty, the status description is used instead, for
                        // example "Not Found" for 404.
                        Result2.Error(
                            message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                                ?: response.status.description,
                            statusCode = response.status.value,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                        )
                    }
                } catch (error: Exception) {
                    // Rethrown so that cancellation is not reported as a body error; the outer
                    // getOrElse then receives it.
                    if (error is CancellationException) throw error
                    Result2.Error(message = JsonHolder().json.baseUrl)
                }
            }.getOrElse { error ->
                error.toErrorResult()
            }
        }

    // Обертки KoinComponent для ленивого получения зависимостей из Koin
    class JsonHolder : KoinComponent {
        /**
         * Resolved from Koin on first access, and each JsonHolder() call creates a fresh holder.
         */
        val json: ApiConfig by inject()
    }

    class LoggerHolder : KoinComponent {
        val logger: Logger by inject()
    }
}
