/*
 * Calls a gateway's verification endpoints (start session, get status, complete session) through
 * an authorized HTTP client and turns each reply into a result value. Each public method supplies
 * a URL builder to the shared perform helper, which fills in the resolver's base URL and the
 * gateway name from the flag config, posts the payload as JSON and parses the reply. Status
 * replies are kept in a state flow guarded by a mutex, so status calls can be answered from memory
 * until the cache is cleared or an update is forced. Exceptions that reach a public method are
 * turned into results by toErrorResult.
 */
package ru.altavan.data_verification_policies.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.auth2.EndpointResolver
import app.auth2.ApiConfig as NetworkResources
import app.auth2.getGson
import app.auth2.toErrorResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.result2.Result2 as ApiResult
import app.result2.getOrNull
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_verification_policies.api.entity.GetVerificationStatusRequest
import ru.altavan.data_verification_policies.api.entity.GetVerificationStatusResponse
import ru.altavan.data_verification_policies.api.entity.VerificationPoliciesCompleteSessionRequest
import ru.altavan.data_verification_policies.api.entity.VerificationPoliciesCompleteSessionResponse
import ru.altavan.data_verification_policies.api.entity.VerificationPoliciesStartSessionRequest
import ru.altavan.data_verification_policies.api.entity.VerificationPoliciesStartSessionResponse
import app.verification2.VerificationPoliciesRepository
import java.util.concurrent.CancellationException

internal class VerificationPoliciesRepositoryImpl(
    private val authorizedHttpClient: HttpClient,
    private val endpointResolver: EndpointResolver,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher,
) : VerificationPoliciesRepository {
    /**
     * Last successfully fetched status; null means nothing is cached, which forces the next status
     * call to go to the network.
     */
    private val verificationStatus = MutableStateFlow<GetVerificationStatusResponse?>(null)
    /**
     * Serializes status reads, fetches and clearCache, so a clear cannot slip in between a fetch
     * and the write of its result.
     */
    private val mutex = Mutex()

    override suspend fun startSession(
        request: VerificationPoliciesStartSessionRequest,
    ): ApiResult<VerificationPoliciesStartSessionResponse> {
        return try {
            // For a base URL B and gateway name G the request goes to
            // B/G/api/v1/verification/sessions.
            withContext(dispatcher) {
                perform<VerificationPoliciesStartSessionRequest, VerificationPoliciesStartSessionResponse>(
                    payload = request,
                    urlBuilder = { baseUrl, gatewayExternalId ->
                        "$baseUrl/" +
                            "$gatewayExternalId/api/v1/verification/sessions"
                    },
                )
            }
        } catch (e: Throwable) {
            // Covers failures raised before perform's own try, such as the post itself or reading
            // the gateway config.
            e.toErrorResult()
        }
    }

    override suspend fun getVerificationStatus(
        getVerificationStatusRequest: GetVerificationStatusRequest,
        forceUpdate: Boolean,
    ): ApiResult<GetVerificationStatusResponse> {
        // The lock is held across the whole network call, so concurrent status callers wait and
        // then read the value the first one stored, unless they force an update.
        return mutex.withLock {
            val value = verificationStatus.value
            // The cached status is returned unless there is none yet or an update is forced.
            if (value == null || forceUpdate) {
                try {
                    withContext(dispatcher) {
                        val result = perform<GetVerificationStatusRequest, GetVerificationStatusResponse>(
                            payload = getVerificationStatusRequest,
                            urlBuilder = { baseUrl, gatewayExternalId ->
                                "$baseUrl/" +
                                    "$gatewayExternalId/api/v2/verification/get-status"
                            },
                        )
                        // Only a successful result is cached; an error leaves the previous value
                        // in place and is returned as is.
                        result.getOrNull()?.let { verificationStatus.emit(it) }
                        result
                    }
                } catch (e: Throwable) {
                    e.toErrorResult()
                }
            } else {
                ApiResult.Success(value)
            }
        }
    }

    override suspend fun clearCache() {
        mutex.withLock {
            // Resets to null so that the next getVerificationStatus call fetches again even
            // without forceUpdate.
            verificationStatus.emit(null)
        }
    }

    override suspend fun completeSession(
        request: VerificationPoliciesCompleteSessionRequest,
    ): ApiResult<VerificationPoliciesCompleteSessionResponse> {
        return try {
            withContext(dispatcher) {
                // The session id becomes a path segment, for example
                // B/G/api/v1/verification/sessions/42/complete for id 42.
                val sessionId = request.sessionId
                perform<VerificationPoliciesCompleteSessionRequest, VerificationPoliciesCompleteSessionResponse>(
                    payload = request,
                    urlBuilder = { baseUrl, gatewayExternalId ->
                        "$baseUrl/" +
                            "$gatewayExternalId/api/v1/verification/sessions/" +
                            "$sessionId/complete"
                    },
                )
            }
        } catch (e: Throwable) {
            e.toErrorResult()
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private suspend inline fun <reified T : Any, reified R : Any> perform(
        payload: T,
        urlBuilder: (baseUrl: String, gatewayExternalId: String) -> String,
    ): ApiResult<R> {
        // The gateway name is read on every request, so a changed flag config takes effect on the
        // next call.
        val gatewayExternalId = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
        val url = urlBuilder(
            endpointResolver.getBaseUrl(),
            gatewayExternalId,
        )

        // The post runs outside the try below, so transport failures propagate to the calling
        // method's catch instead of becoming the default error here.
        val clientResponse = authorizedHttpClient.post(url) {
            contentType(ContentType.Application.Json)
            setBody(payload)
        }

        return try {
            val rawBody = clientResponse.bodyAsText(Charsets.UTF_8)
            val statusCode = clientResponse.status.value

            // A 2xx status with a body is parsed as R; every other status goes on to error
            // parsing.
            if (statusCode in 200..299 || statusCode in intArrayOf()) {
                if (rawBody.isEmpty()) {
                    // Thrown inside the try, so an empty success body ends up as the default error
                    // message below.
                    throw Exception("Expected response body but got empty")
                }
                // R is reified, so the type token carries the real generic type, including type
                // arguments, for Gson.
                val type = object : TypeToken<R>() {}.type
                return ApiResult.Success(getGson().fromJson<R>(rawBody, type))
            }

            // Error bodies are parsed leniently: a body that is not an ErrorResponse only logs and
            // yields null rather than failing the call.
            val error: ErrorResponse? = try {
                getGson().fromJson(rawBody, ErrorResponse::class.java)
            } catch (e: CancellationException) {
                null
            } catch (e: Throwable) {
                LoggerProvider()
                    .getLogger()
                    .createErrorLog("Server response parse body exception", e)
                    .withAction("parseError")
                    .withType("networkRequest")
                    .withField("raw_body", rawBody)
                    .withField("request_url", clientResponse.request.url)
                    .withField("request_method", clientResponse.request.method.value)
                    .withField("status_code", clientResponse.status.value)
                    .send()
                null
            }

            // Takes the first message of the first error entry; with no parsable error, for
            // example on an empty 404 body, the status description such as "Not Found" is used.
            val message = error?.errors?.firstOrNull()?.value?.firstOrNull()
                ?: clientResponse.status.description

            ApiResult.Error(
                message = message,
                statusCode = clientResponse.status.value,
                customServerExceptionCode = error?.customServerExceptionCode?.name,
            )
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine stops instead of reporting an error.
            if (e is CancellationException) throw e
            // Any other failure while reading or parsing the reply gets the configured default
            // message with no status code.
            ApiResult.Error(message = ResourceProvider().getResources().getDefaultErrorMessage())
        }
    }

    /**
     * Looks up the network resources through Koin lazily, only when the default error message is
     * needed.
     */
    class ResourceProvider : KoinComponent {

        /**
         * Renames the generated getter so it does not clash on the JVM with getResources declared
         * below; the same applies to the logger getter.
         */
        @get:JvmName("resourcesValue") private val resources: NetworkResources by inject()

        fun getResources(): NetworkResources = resources
    }

    class LoggerProvider : KoinComponent {

        @get:JvmName("loggerValue") private val logger: Logger by inject()

        fun getLogger(): Logger = logger
    }
}
