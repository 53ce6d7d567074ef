package ru.altavan.data_ordering.impl

import app.auth2.AuthRepository
import com.google.gson.reflect.TypeToken
import app.datastore.AppDataStore
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.auth2.AuthRepository as BaseUrlProvider
import app.auth2.ErrorMapper
import order.api.OrderApi
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import java.util.concurrent.CancellationException

internal class OrderingRepositoryImpl(
    private val httpClient: HttpClient,
    private val baseUrlProvider: BaseUrlProvider,
    private val dispatcher: CoroutineDispatcher,
    private val storage: AppDataStore,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val authRepository: AuthRepository,
) : OrderApi {

    private companion object

    /**
     * Exceptions from any step are returned as Result2.Error rather than thrown, and all work runs
     * on dispatcher.
     */
    override suspend fun openLock(orderId: String): Result2<Unit> = withContext(dispatcher) {
        try {
            val gatewayConfig = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
            val gatewayName = gatewayConfig.name
            // The gateway name from the flag config forms a path segment; for orderId "42" the
            // path ends in /api/v1/scooters/openlock/42.
            val url = "${baseUrlProvider.getBaseUrl()}/$gatewayName/api/v1/scooters/openlock/$orderId"
            val request = HttpRequestBuilder().apply {
                method = HttpMethod.f()
                url(url)
                contentType(ContentType.a_2.c())
                method = HttpMethod.f()
            }
            val response = HttpStatement(request, httpClient).execute()
            val successCodes = intArrayOf()
            try {
                val responseString = response.bodyAsText(Charsets.UTF_8)
                val responseCode = response.status.value

                // Any 2xx status is a success; an empty body gives Success(Unit) without parsing.
                if (responseCode in 200..299 || responseCode in successCodes) {
                    if (responseString.isEmpty()) {
                        Result2.Success(Unit)
                    } else {
                        val type = object : TypeToken<Unit>() {}.type
                        Result2.Success(ErrorMapper.getGson().fromJson<Unit>(responseString, type))
                    }
                } else {
                    val errorResponse = try {
                        ErrorMapper.getGson().fromJson(responseString, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        // Ошибка парсинга тела ответа
                        val logger = LoggerHolder().logger
                        // The error is still returned after logging; the raw body, URL, method and
                        // status are logged so the unparsed reply can be inspected.
                        logger.createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", responseString)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }

                    // Uses the first message of the first error entry, falling back to the HTTP
                    // status description when the body has none or failed to parse.
                    val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description

                    // Passed by enum name so callers can branch on the server's error code.
                    val customServerExceptionType = errorResponse?.customServerExceptionCode?.name

                    Result2.Error(
                        message = message,
                        statusCode = responseCode,
                        customServerExceptionCode = customServerExceptionType,
                    )
                }
            } catch (e: Exception) {
                // A failure while reading the body gives this message with no status code.
                Result2.Error(message = OpenLockServiceHolder().resolveService().getMessage())
            }
        } catch (e: Exception) {
            // Failures in config lookup, URL building or request execution are mapped here.
            ErrorMapper.toErrorResult(e)
        }
    }

    override suspend fun sendRentEndPhoto(
        orderId: String,
        imgDataBase64: String,
    ): Result2<Unit> = withContext(dispatcher) {

        // The three-argument overload does the upload; this wrapper only moves it onto dispatcher.
        sendRentEndPhoto(orderId, imgDataBase64, flagrConfigRepository)
    }
}
