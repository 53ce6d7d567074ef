package ru.altavan.data_ordering.impl

import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import app.result2.Result2
import com.google.gson.reflect.TypeToken
import configuration.api.KeyValueStorage
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import order.api.OrderApi
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.LoggerHolder
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.ErrorMessagesHolder
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_ordering.api.entity.CancelBookRequest
import app.datastore.AppDataStore

class OrderingRepositoryImpl(
    private val httpClient: HttpClient,
    private val baseUrlProvider: AuthRepository,
    private val dispatcher: CoroutineDispatcher,
    private val storage: AppDataStore,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val errorLogger: KeyValueStorage,
) : OrderApi {

    override suspend fun cancelBook(bookingId: String): Result2<Unit> = withContext(dispatcher) {
        try {
            val gatewayName = flagrConfigRepository
                .getFlagrConfig(GatewayConfig::class.java).name

            val baseUrl = baseUrlProvider.getAccessToken()

            val response = httpClient.post {
                method = HttpMethod.Post
                // With base "B" and gateway "G" this posts to "B/G/api/v1/booking/cancel".
                url("$baseUrl/$gatewayName/api/v1/booking/cancel")
                contentType(ContentType.Application.Json)
                setBody(CancelBookRequest(bookingId = bookingId))
            }

            // Failures while reading or mapping the response fall back to the default error message.
            try {
                val successCodes = intArrayOf()
                val rawBody = response.bodyAsText(Charsets.UTF_8)
                val statusCode = response.status.value

                // Only 2xx counts as success while successCodes is empty; listing extra codes
                // would route them through the success branch.
                if (statusCode !in 200..299 && !successCodes.contains(statusCode)) {
                    // A body that cannot be parsed as ErrorResponse is logged and treated as absent.
                    val errorResponse = try {
                        ErrorMapper.gson().fromJson(rawBody, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (error: Throwable) {
                        val logger = object : LoggerHolder {}.logger
                        logger.createErrorLog("Server response parse body exception", error)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", rawBody)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }

                    // Uses the first string of the first errors entry; a missing, unparseable or
                    // empty body falls back to the HTTP status description.
                    val errorMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description

                    // Labelled return leaves withContext at once, so the success-body parsing
                    // below is skipped for error statuses.
                    return@withContext Result2.Error(
                        message = errorMessage,
                        code = response.status.value,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                    )
                }

                // An empty success body yields Success(Unit) without calling Gson.
                if (rawBody.isEmpty()) {
                    Result2.Success(Unit)
                } else {
                    Result2.Success(
                        ErrorMapper.gson().fromJson<Unit>(rawBody, object : TypeToken<Unit>() {}.type)
                    )
                }
            } catch (e: Exception) {
                // A read or parse failure yields the default message with no HTTP code, not the
                // ErrorMapper mapping.
                Result2.Error(message = object : ErrorMessagesHolder {}.errorMessages.defaultMessage)
            }
        } catch (e: Exception) {
            // Failures from the flag lookup, base URL lookup or the request itself are mapped by
            // ErrorMapper.
            ErrorMapper.toErrorResult(e)
        }
    }

    private companion object
}
