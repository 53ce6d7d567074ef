/*
 * Fetches the CloudPayments public key with an HTTP GET and returns it as a Result2.
 * fetchPublicKey builds the URL, moves the work onto the injected dispatcher, logs the outcome and
 * maps any escaped throwable through ErrorMapper. requestPublicKey runs the request and reads the
 * body as UTF-8. It parses a 2xx body into PublicKeyResponse and otherwise turns an ErrorResponse
 * into an error result. Helper lookups for the logger and the fallback message go through Koin.
 */
package ru.altavan.data_cloudpayments.impl.data

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.auth2.ApiConfig
import app.auth2.ErrorMapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.payments.key.PublicKeyService
import app.result2.Result2
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_cloudpayments.api.entity.PublicKeyResponse
import java.util.concurrent.CancellationException
import kotlin.text.Charsets

internal class CloudPaymentsRepositoryImpl(
    private val dispatcher: CoroutineDispatcher,
    private val httpClient: HttpClient,
    private val logger: Logger
) : PublicKeyService {

    companion object;

    // Resolves the logger from Koin each time a provider is created.
    class LoggerProvider : KoinComponent {
        val logger: Logger by inject()
    }

    // Resolves the config holding the fallback error message from Koin.
    class JsonProvider : KoinComponent {
        val json: ApiConfig by inject()
    }

    override suspend fun fetchPublicKey(
        baseUrl: String?
    ): Result2<PublicKeyResponse> {
        val url = if (baseUrl.isNullOrBlank()) {
            "https://api.cloudpayments.ru/payments/publickey"
        } else {
            "$baseUrl/payments/publickey"
        }

        // withContext runs the request and all logging on the injected dispatcher rather than the
        // caller's context.
        return withContext(dispatcher) {
            try {
                val result = requestPublicKey(url = url)

                // Both result kinds are only logged under the same action type and URL field; the
                // result itself is returned unchanged.
                when (result) {
                    is Result2.Error -> {
                        logger.createErrorLog(
                            "User get error when try get cloud public key",
                            result.message.orEmpty()
                        ).withAction("cloud_public_key_error")
                            .withType("cloud_public_key")
                            .withField("request_url", url)
                            .send()
                    }

                    is Result2.Success -> {
                        logger.createInfoLog(
                            "User successful get cloud public key"
                        ).withAction("cloud_public_key_success")
                            .withType("cloud_public_key")
                            .withField("request_url", url)
                            .send()
                    }
                }

                result
            } catch (throwable: Throwable) {
                // This catches whatever requestPublicKey lets through, including failures from
                // execute(), which sits outside that method's own try.
                logger.createErrorLog(
                    "User get error when try get cloud public key",
                    throwable
                ).withAction("cloud_public_key_error")
                    .withType("cloud_public_key")
                    .withField("request_url", url)
                    .send()

                ErrorMapper.toErrorResult(throwable)
            }
        }
    }

    private suspend fun requestPublicKey(
        url: String
    ): Result2<PublicKeyResponse> {
        val requestBuilder = HttpRequestBuilder().also { builder ->
            builder.url(url)
            builder.method = HttpMethod.Get
        }
        // Executing before the try means a connection or request failure is not turned into the
        // fallback error below but reaches the caller's catch.
        val response = HttpStatement(requestBuilder, httpClient).execute()
        return try {
            val rawBody = response.bodyAsText(Charsets.UTF_8)
            val statusCode = response.status.value

            // Only 200 to 299 count as success, because the second check tests an empty array and
            // never matches. A 204 with an empty body throws at the next check and ends as the
            // fallback error.
            if (statusCode in 200..299 || statusCode in intArrayOf()) {
                if (rawBody.isEmpty()) {
                    throw Exception("Expected response body but got empty")
                }
                // The TypeToken supplies the target type to Gson's generic fromJson call.
                val listType = object : TypeToken<PublicKeyResponse>() {}.type
                val data = ErrorMapper.getGson().fromJson<PublicKeyResponse>(rawBody, listType)
                Result2.Success(data)
            } else {
                // On a non-2xx status the body is read as an ErrorResponse. A parse failure is
                // logged with the raw body, URL, method and status and then treated as null.
                val errorResponse = try {
                    ErrorMapper.getGson().fromJson(
                        rawBody, ErrorResponse::class.java
                    )
                } catch (cancellationException: CancellationException) {
                    null
                } catch (throwable: Throwable) {
                    LoggerProvider().logger.createErrorLog("Server response parse body exception", throwable)
                        .withAction("parseError")
                        .withType("networkRequest")
                        .withField("raw_body", rawBody)
                        .withField("request_url", response.request.url)
                        .withField("request_method", response.request.method.value)
                        .withField("status_code", response.status.value)
                        .send()
                    null
                }
                // The message is the first value of the first errors entry, else the HTTP reason
                // phrase. For example, a 404 with an unparsable body gives "Not Found" with
                // statusCode 404 and a null custom code.
                Result2.Error(
                    message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description,
                    statusCode = statusCode,
                    customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                )
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so it stops the coroutine instead of becoming a result.
            if (e is CancellationException) throw e
            // Other exceptions, such as an empty success body or a Gson failure, give an error
            // whose message is ApiConfig.baseUrl.
            Result2.Error(message = JsonProvider().json.baseUrl)
        }
    }

}
