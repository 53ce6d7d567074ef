/*
 * Fetches the payglink endpoint and turns the HTTP reply into an ApiResult. The URL is built from
 * the value of endpointResolver.getAccessToken(), the gateway name from the Flagr GatewayConfig,
 * and a fixed path, and the request runs on Dispatchers.IO. A 2xx reply with a non-empty body is
 * parsed by Gson into TorbeTroResponse. Other statuses become an Error that carries the first
 * server error text, or else the status description. The Logger and the default-message provider
 * come from Koin, and only when a failure path needs them.
 */
package ru.altavan.data_torbetro.impl

import com.google.gson.reflect.TypeToken
import insurance.InsuranceSource
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.auth2.AuthRepository
import app.auth2.ApiConfig as ErrorMessageProvider
import app.auth2.gson
import app.auth2.toErrorResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.result2.Result2 as ApiResult
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_torbetro.api.entity.TorbeTroResponse

/**
 * The three collaborators are passed in through the constructor, while the error-path helpers are
 * injected on demand.
 */
class TorbeTroRepositoryImpl(
    private val authorizedHttpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val flagrConfigRepository: FlagrConfigRepository
) : InsuranceSource {

    override suspend fun fetchTorbeTro(): ApiResult<TorbeTroResponse> {
        return try {
            withContext(Dispatchers.IO) {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                // With gateway name g, the URL is <getAccessToken()
                // value>/g/api/v1/mobile/payglink.
                val url = endpointResolver.getAccessToken() + "/" + gatewayName + "/api/v1/mobile/payglink"

                val response = authorizedHttpClient.get(url) {
                    contentType(ContentType.Application.Json)
                }
                // Status codes accepted as success besides 2xx
                val acceptedCodes = intArrayOf()
                try {
                    // The body is read once because the success parse, the error parse and the
                    // error log all use it.
                    val body = response.bodyAsText(Charsets.UTF_8)
                    if (response.status.value in 200..299 || response.status.value in acceptedCodes) {
                        if (body.isEmpty()) {
                            // This is thrown inside the inner try, so an empty success body ends
                            // as the default-message Error.
                            throw Exception("Expected response body but got empty")
                        }
                        val type = object : TypeToken<TorbeTroResponse>() {}.type
                        return@withContext ApiResult.Success(gson.fromJson<TorbeTroResponse>(body, type))
                    }

                    // Any parse failure gives null, so the message falls back to the status
                    // description.
                    val errorResponse: ErrorResponse? = try {
                        gson.fromJson(body, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        // The Logger is resolved from Koin only on this parse-failure path.
                        val logger = object : KoinComponent {
                            val logger: Logger by inject()
                        }.logger
                        logger.createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", body)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }

                    val code = response.status.value
                    // This takes the first text of the first error entry. For example, a 404 with
                    // an unparsable body gives code 404 and message "Not Found".
                    val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description
                    ApiResult.Error(
                        message,
                        code,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                    )
                } catch (e: Exception) {
                    // Cancellation is rethrown past this handler, so it reaches the outer catch
                    // instead of becoming the default-message Error.
                    if (e is CancellationException) throw e
                    val errorMessageProvider = object : KoinComponent {
                        val errorMessageProvider: ErrorMessageProvider by inject()
                    }.errorMessageProvider
                    // Any other read or parse failure gives an Error with only the provider's
                    // default message and no code.
                    ApiResult.Error(errorMessageProvider.getDefaultErrorMessage())
                }
            }
        } catch (e: Throwable) {
            // This catches failures outside the inner try, such as the config lookup, building the
            // URL or sending the request, and converts them with toErrorResult.
            e.toErrorResult()
        }
    }
}
