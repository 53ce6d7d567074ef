/*
 * Sends a verification request as a JSON POST to a gateway URL built from a flag-config name, then
 * turns the HTTP response into a Result2. Success statuses yield a parsed PridaViaResponse; any
 * other status yields an error carrying a message, the status code and the server exception code
 * name. All of the work runs on the injected dispatcher. The two nested holders fetch a Logger and
 * an ApiConfig from Koin only when the error paths need them. Failures before a response arrives
 * reach ErrorMapper.toErrorResult, while failures reading or parsing the body become a plain
 * Result2.Error.
 */
package ru.altavan.data_mos_id_verification.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.auth2.ApiConfig
import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_mos_id_verification.api.entity.PridaViaResponse
import ru.altavan.data_mos_id_verification.impl.entity.CyviRioConnectionRequestBody
import auth.verification.CyviRioVerifier
import java.util.concurrent.CancellationException

/**
 * Implements CyviRioVerifier with an already authorized client, so no headers are added per
 * request here.
 */
class PridaViaRepositoryImpl(
    private val authorizedHttpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher
) : CyviRioVerifier {

    override suspend fun verifyCyviRio(
        authorizationCode: String,
        schema: String,
        isFromLeading: Boolean
    ): Result2<PridaViaResponse> {
        return try {
            // The block's last expression is the method's result, so each branch below must end in
            // a Result2.
            withContext(dispatcher) {
                val body = CyviRioConnectionRequestBody(
                    authorizationCode = authorizationCode,
                    schema = schema,
                    isFromLeading = isFromLeading
                )
                // The config name becomes a path segment; for example, a name "gw" gives
                // ".../gw/api/v1/mobile/pridavia".
                val config = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
                val url = "${endpointResolver.getAccessToken()}/${config.name}/api/v1/mobile/pridavia"

                // Ktor's setBody with a data object needs a serializer installed in the client to
                // encode it under the JSON content type.
                val responseEntity = authorizedHttpClient.post(url) {
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }

                // Status codes accepted as success besides 2xx
                val successCodes = intArrayOf()
                try {
                    // The body is read once, before the status check, so both the success and
                    // error branches share the same text.
                    val responseBodyText = responseEntity.bodyAsText(Charsets.UTF_8)
                    // A 204 passes this check, but its empty body throws below, and the inner
                    // catch turns that into a generic error.
                    if (responseEntity.status.value in 200..299 || successCodes.contains(responseEntity.status.value)) {
                        if (responseBodyText.isEmpty()) {
                            throw Exception("Expected response body but got empty")
                        }

                        // TypeToken keeps the full type for Gson at runtime.
                        val type = object : TypeToken<PridaViaResponse>() {}.type
                        val authAppResponse: PridaViaResponse =
                            ErrorMapper.gson.fromJson(responseBodyText, type)
                        Result2.Success(authAppResponse)
                    } else {
                        // A body that is not a valid ErrorResponse is logged with the raw body,
                        // URL, method and status, then treated as null.
                        val errorResponse: ErrorResponse? = try {
                            ErrorMapper.gson.fromJson(responseBodyText, ErrorResponse::class.java)
                        } catch (e: CancellationException) {
                            null
                        } catch (e: Throwable) {
                            LoggerHolder().getLogger().createErrorLog(
                                "Server response parse body exception",
                                e
                            )
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", responseBodyText)
                                .withField("request_url", responseEntity.request.url)
                                .withField("request_method", responseEntity.request.method.value)
                                .withField("status_code", responseEntity.status.value)
                                .send()
                            null
                        }
                        val statusCode = responseEntity.status.value
                        // Takes the first value of the first errors entry, falling back to the
                        // HTTP status description, such as "Not Found" for 404.
                        val errorMessage =
                            errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                                ?: responseEntity.status.description
                        // Inside with, this is the exception code name, which is null when the
                        // body or the code is absent.
                        with(errorResponse?.customServerExceptionCode?.name) {
                            Result2.Error(
                                message = errorMessage,
                                statusCode = statusCode,
                                customServerExceptionCode = this
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown so it is not turned into an ordinary error result.
                    if (e is CancellationException) throw e
                    Result2.Error(
                        message = ErrorMapperHolder().getErrorMapper().getBaseUrl()
                    )
                }
            }
        } catch (e: Throwable) {
            // Catches failures from the config lookup, the URL build and the POST itself.
            ErrorMapper.toErrorResult(e)
        }
    }

    /**
     * A new instance is created for each parse failure; the Logger is resolved lazily on first
     * access.
     */
    internal class LoggerHolder : KoinComponent {
        @get:JvmName("injectedLogger") private val logger by inject<Logger>()

        fun getLogger(): Logger {
            return logger
        }
    }

    /**
     * Resolves ApiConfig from Koin lazily, just like the logger holder.
     */
    internal class ErrorMapperHolder : KoinComponent {
        @get:JvmName("injectedErrorMapper") private val errorMapper by inject<ApiConfig>()

        fun getErrorMapper(): ApiConfig {
            return errorMapper
        }
    }

}
