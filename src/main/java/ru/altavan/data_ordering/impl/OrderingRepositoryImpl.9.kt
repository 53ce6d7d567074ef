package ru.altavan.data_ordering.impl

import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import com.google.gson.reflect.TypeToken
import configuration.api.KeyValueStorage
import app.datastore.AppDataStore
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.auth2.ApiConfig as ErrorMessageProvider
import order.api.OrderApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel
import ru.altavan.data_ordering.api.entity.OrderRequestBody
import java.lang.reflect.Type
import java.util.concurrent.CancellationException

/**
 * Implements OrderApi over Ktor; every call runs on the injected dispatcher and reports failures
 * as Result2.Error instead of throwing.
 */
class OrderingRepositoryImpl(
    private val httpClient: HttpClient,
    private val baseUrlProvider: AuthRepository,
    private val dispatcher: CoroutineDispatcher,
    private val storage: AppDataStore,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val errorLogger: KeyValueStorage
) : OrderApi {

    /**
     * Posts the wait request for the given identifier and coordinates. Any 2xx status gives
     * Success(Unit); other statuses give an Error carrying the status code.
     */
    override suspend fun waitOrder(
        identifier: String,
        userCoordinates: MapCoordinatesModel,
        qrScanned: Boolean
    ): Result2<Unit> = withContext(dispatcher) {
        // The outer catch covers the config lookup and sending the request, and ErrorMapper maps
        // those failures. Reading the response has its own catch, which returns the default
        // message instead.
        try {
            flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).let { response ->
                val url = "${baseUrlProvider.getAccessToken()}/${response.name}/api/v1/order/wait"
                val response = httpClient.post {
                    method = HttpMethod.Post
                    url(url)
                    contentType(ContentType.Application.Json)
                    setBody(
                        OrderRequestBody(
                            identifier,
                            userCoordinates.latitude,
                            userCoordinates.longitude,
                            false
                        )
                    )
                }
                // Failures while reading or parsing the response end in a generic error
                try {
                    val bodyText = response.bodyAsText(Charsets.UTF_8)
                    val code = response.status.value
                    if (code in 200..299) {
                        // An empty 2xx body counts as success without calling Gson.
                        if (bodyText.isEmpty()) {
                            return@withContext Result2.Success(Unit)
                        }
                        // A non-empty 2xx body still goes through Gson, so malformed JSON ends in
                        // the default-message catch below.
                        val type: Type = object : TypeToken<Unit>() {}.type
                        return@withContext Result2.Success(
                            ErrorMapper.getGson().fromJson<Unit>(bodyText, type)
                        )
                    } else {
                        // If the error body can't be parsed, the raw body, URL, method and status
                        // are logged and the body becomes null. The caller still gets the status
                        // code and a message.
                        val errorBody: ErrorResponse? = try {
                            ErrorMapper.getGson()
                                .fromJson(bodyText, ErrorResponse::class.java)
                        } catch (e: CancellationException) {
                            null
                        } catch (e: Throwable) {
                            object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                                .createErrorLog("Server response parse body exception", e)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", bodyText)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", code)
                                .send()
                            null
                        }
                        // Takes the first value of the first errors entry. For example, a 404 with
                        // no usable body falls back to the reason phrase "Not Found".
                        val message = errorBody?.errors
                            ?.firstOrNull()?.value?.firstOrNull() ?: response.status.description
                        return@withContext Result2.Error(
                            message = message,
                            statusCode = code,
                            customServerExceptionCode = errorBody?.customServerExceptionCode?.name
                        )
                    }
                } catch (e: Exception) {
                    // No status code is attached on this path.
                    val message = object : KoinComponent {
                        val errorMessageProvider: ErrorMessageProvider by inject()
                    }.errorMessageProvider.getDefaultErrorMessage()
                    return@withContext Result2.Error(message = message)
                }
            }
        } catch (e: Exception) {
            return@withContext ErrorMapper.toErrorResult(e)
        }
    }

    private companion object
}
