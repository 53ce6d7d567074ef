/*
 * Sends biometric code requests as JSON to endpoints scoped by gateway and turns each HTTP outcome
 * into a Result2. Both methods follow the same order: they read the gateway config flag, build the
 * URL from the endpoint resolver plus the gateway name, post the request, and then read the body
 * as UTF-8 text. A status in 200..299 gives Success. Any other status gives Error with the
 * server's first error message, or the status description if there is none. Failures that happen
 * before a response exists are turned into results by toErrorResult.
 */
package ru.altavan.data_connect_biometric.impl

import app.auth2.ApiConfig
import app.auth2.AuthRepository
import app.auth2.gson
import app.auth2.toErrorResult
import app.result2.Result2
import biometric.connect.BribeZaApi
import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_connect_biometric.api.entity.BribeZaConfirmRequest
import ru.altavan.data_connect_biometric.api.entity.BribeZaGetCodeRequest

/**
 * Both methods switch to the injected dispatcher before the config lookup and the network call, so
 * the caller's context does not decide where the work runs.
 */
internal class BribeZaRepositoryImpl(
    private val httpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher
) : BribeZaApi {

    /**
     * Posts to the initiate endpoint, so the result carries no payload beyond success, or an error
     * with its status and server code.
     */
    override suspend fun requestCode(
        request: BribeZaGetCodeRequest
    ): Result2<Unit> = withContext(dispatcher) {
        try {
            // The gateway name becomes the path segment after the resolved base. For example, the
            // name gw yields base/gw/api/v1/biometric-kz/initiate.
            val gateway = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)

            val response = httpClient.post(
                "${endpointResolver.getAccessToken()}/${gateway.name}/api/v1/biometric-kz/initiate"
            ) {
                contentType(ContentType.Application.Json)
                setBody(request)
            }
            // Failures while reading or mapping the body yield the generic error message
            try {
                val body = response.bodyAsText(Charsets.UTF_8)
                val successCodes = intArrayOf()
                // A 204 with no body and a 200 with a body both count as success here. A 400 goes
                // to the error branch, because the extra success-code list has no entries.
                if (response.status.value in 200..299 || successCodes.contains(response.status.value)) {
                    // An empty body is never handed to Gson, because Gson returns null for empty
                    // input rather than Unit.
                    if (body.isEmpty()) {
                        Result2.Success(Unit)
                    } else {
                        Result2.Success(gson.fromJson<Unit>(body, object : TypeToken<Unit>() {}.type))
                    }
                } else {
                    // If the error body does not parse, the raw body, URL, method and status are
                    // logged, and the branch continues as if there were no error payload.
                    val errorResponse = try {
                        gson.fromJson(body, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        LoggerProvider().logger
                            .createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", body)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }
                    // The message uses the first value of the first errors entry. If any link in
                    // that chain is missing, it falls back to the status text, for example "Bad
                    // Request" for 400.
                    Result2.Error(
                        message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description,
                        statusCode = response.status.value,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                    )
                }
            } catch (e: Exception) {
                // Cancellation is rethrown out of this block to the outer handler instead of being
                // mapped to the generic error here.
                if (e is CancellationException) throw e
                Result2.Error(
                    message = ServiceProvider().service.baseUrl
                )
            }
        } catch (e: Throwable) {
            // Covers failures raised before the inner block, such as the config lookup or the post
            // itself.
            e.toErrorResult()
        }
    }

    /**
     * Same flow as requestCode, except that it posts to the confirm endpoint.
     */
    override suspend fun confirmCode(
        request: BribeZaConfirmRequest
    ): Result2<Unit> = withContext(dispatcher) {
        try {
            val gateway = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)

            val response = httpClient.post(
                "${endpointResolver.getAccessToken()}/${gateway.name}/api/v1/biometric-kz/confirm"
            ) {
                contentType(ContentType.Application.Json)
                setBody(request)
            }
            // Failures while reading or mapping the body yield the generic error message
            try {
                val body = response.bodyAsText(Charsets.UTF_8)
                val successCodes = intArrayOf()
                // Only 2xx statuses reach the success branch, since the extra success-code list is
                // empty.
                if (response.status.value in 200..299 || successCodes.contains(response.status.value)) {
                    if (body.isEmpty()) {
                        Result2.Success(Unit)
                    } else {
                        Result2.Success(gson.fromJson<Unit>(body, object : TypeToken<Unit>() {}.type))
                    }
                } else {
                    val errorResponse = try {
                        gson.fromJson(body, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        LoggerProvider().logger
                            .createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", body)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }
                    // statusCode keeps the raw HTTP status, and customServerExceptionCode is null
                    // whenever the error body was missing or failed to parse.
                    Result2.Error(
                        message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description,
                        statusCode = response.status.value,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result2.Error(
                    message = ServiceProvider().service.baseUrl
                )
            }
        } catch (e: Throwable) {
            e.toErrorResult()
        }
    }
}
