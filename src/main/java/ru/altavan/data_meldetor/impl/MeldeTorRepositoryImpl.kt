/*
 * Requests a payment redirect from the meldetor integration endpoint and turns the HTTP reply into
 * a Result2, all on the injected dispatcher. A 2xx reply is decoded with Gson into
 * PaymentRedirectResponse. Other statuses become a Result2.Error built from a parsed ErrorResponse
 * or from the status text. Logger and ApiConfig are fetched through fresh provider objects only
 * when a failure needs them.
 */
package ru.altavan.data_meldetor.impl

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import app.auth2.AuthRepository
import network.errorResult
import app.auth2.gson
import payment.redirect.PaymentRedirectApi
import app.result2.Result2
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_meldetor.api.entity.PaymentRedirectResponse
import core.subscription.UserPreferences
import io.ktor.client.HttpClient
import java.lang.reflect.Type
import java.util.concurrent.CancellationException

class MeldeTorRepositoryImpl(
    private val httpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val dispatcher: CoroutineDispatcher,
    private val encryptedSettingsRepository: UserPreferences,
) : PaymentRedirectApi {

    override suspend fun fetchPaymentRedirect(): Result2<PaymentRedirectResponse> = withContext(dispatcher) {
        // The outer try covers reading settings and sending the request, and the inner try covers
        // reading and decoding the body.
        try {
            // Digits of the stored phone number without the first one
            val phoneNumber = encryptedSettingsRepository.getLocale().trim().filter { it.isDigit() }.drop(1)
            // The endpoint path is appended directly to the string returned by getAccessToken,
            // with no separator added.
            val requestUrl = endpointResolver.getAccessToken() + "/meldetor-integration/api/Payment/redirect"
            val response = httpClient.get(requestUrl) {
                url {
                    parameters.append("phoneNumber", phoneNumber)
                }
            }
            try {
                val body = response.bodyAsText(Charsets.UTF_8)
                if (response.status.value in 200..299) {
                    // An empty 2xx body is thrown here, so the inner catch turns it into the
                    // default error message instead of handing it to Gson.
                    if (body.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    val type: Type = PaymentRedirectResponse::class.java
                    return@withContext Result2.Success(gson.fromJson<PaymentRedirectResponse>(body, type))
                }
                val errorResponse = try {
                    gson.fromJson(body, ErrorResponse::class.java)
                } catch (e: CancellationException) {
                    null
                } catch (e: Throwable) {
                    LoggerProvider().getLogger()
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
                val statusCode = response.status.value
                // For example, a 404 whose body fails to parse leaves errorResponse null, so the
                // message falls back to "Not Found".
                val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                    ?: response.status.description
                // customServerExceptionCode is passed by its name, or as null when nothing was
                // parsed.
                Result2.Error(message, statusCode, customServerExceptionCode = errorResponse?.customServerExceptionCode?.name)
            } catch (e: Exception) {
                // Cancellation is rethrown, so it reaches the outer catch and errorResult rather
                // than the default message.
                if (e is CancellationException) throw e
                Result2.Error(ApiConfigProvider().getApiConfig().getDefaultErrorMessage())
            }
        } catch (e: Throwable) {
            // Failures outside body handling, including rethrown cancellation, are mapped by
            // errorResult.
            errorResult(e)
        }
    }

    companion object
}
