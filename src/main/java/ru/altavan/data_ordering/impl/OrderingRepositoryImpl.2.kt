package ru.altavan.data_ordering.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.auth2.AuthRepository
import app.auth2.EndpointResolver
import app.auth2.gson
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
import ru.altavan.data_ordering.api.entity.RentEndPhotoBody
import java.util.concurrent.CancellationException

class OrderingRepositoryImpl(
    private val flagrConfigRepository: FlagrConfigRepository,
    private val httpClient: HttpClient,
    private val endpointResolver: EndpointResolver,
) {
    suspend fun sendRentEndPhoto(orderId: String, photoId: String): Result2<Unit> =
        withContext(Dispatchers.IO) {
            try {
                val body = RentEndPhotoBody(orderId, photoId)
                // The gateway name from the flag config becomes the path segment between the
                // resolved base and /api/v2/order/photo.
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                val response = httpClient.post(
                    "${endpointResolver.getAccessToken()}/$gatewayName/api/v2/order/photo",
                ) {
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }
                try {
                    val text = response.bodyAsText(Charsets.UTF_8)
                    val successCodes = intArrayOf()
                    val code = response.status.value
                    // Success is any 2xx status or a code listed in successCodes; with that list
                    // empty, only 2xx counts.
                    if (code in 200 until 300 || successCodes.contains(response.status.value)) {
                        // An empty success body is returned as success without being handed to
                        // Gson.
                        if (text.isEmpty()) return@withContext Result2.Success(Unit)
                        val type = object : TypeToken<Unit>() {}.type
                        val result: Unit = gson.fromJson<Unit>(text, type)
                        Result2.Success(result)
                    } else {
                        val errorResponse = try {
                            gson.fromJson(text, ErrorResponse::class.java)
                        } catch (ex: CancellationException) {
                            null
                        } catch (ex: Throwable) {
                            // Report the unparsable error body before falling back to the status text
                            val logger = object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                            logger.createErrorLog("Server response parse body exception", ex)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", text)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }

                        val statusCode = response.status.value
                        // The message is the first value of the first error entry, or else the
                        // HTTP status text, for example "Not Found" for a 404 with an unparsable
                        // body.
                        val message =
                            errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                                ?: response.status.description
                        val customExceptionCode =
                            errorResponse?.customServerExceptionCode?.name

                        Result2.Error(message, statusCode, exceptionCode = customExceptionCode)
                    }
                } catch (ex: Exception) {
                    val service = object : KoinComponent {
                        val service: AuthRepository by inject()
                    }.service
                    Result2.Error(service.defaultErrorMessage())
                }
            } catch (ex: Exception) {
                ex.toErrorResult()
            }
        }
}
