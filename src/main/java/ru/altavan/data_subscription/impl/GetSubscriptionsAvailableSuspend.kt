/*
 * Fetches the list of available subscriptions over HTTP and caches it on the repository. When
 * forceRefresh is false and the repository already holds a list, that list is returned without a
 * request. Otherwise the request path is built from the gateway name in the flag config and the
 * base URL, and the response is parsed with the shared Gson. A successful list is stored back into
 * repository.availableSubscriptions. Failures become a Result2.Error that carries only a message.
 */
package ru.altavan.data_subscription.impl

import app.auth2.ErrorMapper
import com.google.gson.reflect.TypeToken
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CoroutineScope
import app.result2.Result2
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_subscription.api.entity.response.AvailableSubscriptionsResponse
import java.util.concurrent.CancellationException

internal class GetSubscriptionsAvailableSuspend(
    private val forceRefresh: Boolean,
    private val repository: SubscriptionRepositoryImpl
) {
    suspend operator fun invoke(scope: CoroutineScope): Result2<List<AvailableSubscriptionsResponse.Subscription>> {
        // Serve the cached list unless a refresh is forced
        if (!forceRefresh) {
            // Only null means nothing is cached, so a cached empty list is still served without a
            // request.
            repository.availableSubscriptions?.let { return Result2.Success(it) }
        }

        val value = repository.flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
        val client = repository.httpClient
        val baseUrl = repository.authRepository.getBaseUrl()
        // For example, base B and gateway name G give B/G/api/v5/subscriptions/get_availables.
        val fullUrl = "$baseUrl/$value/api/v5/subscriptions/get_availables"
        val url = HttpRequestBuilder().also {
            it.url(fullUrl)
            it.method = HttpMethod.Get
        }
        // The request runs outside the try below, so a failure while executing it propagates out
        // of invoke instead of becoming a Result2.Error.
        val response = HttpStatement(url, client).execute()
        // Because this array is empty, only statuses 200 to 299 count as success.
        val successCodes = intArrayOf()
        val baseResult: Result2<AvailableSubscriptionsResponse> = try {
            val body = response.bodyAsText(Charsets.UTF_8)
            val statusCode = response.status.value
            if (statusCode in 200 until 300 || successCodes.contains(response.status.value)) {
                if (body.isEmpty()) {
                    // The outer catch turns this into the default error message.
                    throw Exception("Expected response body but got empty")
                }
                val type = object : TypeToken<AvailableSubscriptionsResponse>() {}.type
                Result2.Success(ErrorMapper.gson.fromJson<AvailableSubscriptionsResponse>(body, type))
            } else {
                // A body that cannot be parsed as ErrorResponse is logged and treated as absent
                val errorResponse = try {
                    ErrorMapper.gson.fromJson(body, ErrorResponse::class.java)
                } catch (e: CancellationException) {
                    null
                } catch (e: Throwable) {
                    LoggerHolder().logger.createErrorLog("Server response parse body exception", e)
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
                // The message is the first value of the first errors entry. Without one it falls
                // back to the HTTP reason phrase, so a 404 with an unparseable body gives "Not
                // Found".
                val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                    ?: response.status.description
                Result2.Error(
                    message,
                    code,
                    customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                )
            }
        } catch (e: Exception) {
            // Cancellation is rethrown, while every other exception, including a Gson failure on a
            // success body, becomes the service's default message.
            if (e is CancellationException) throw e
            Result2.Error(ServiceHolder().service.defaultErrorMessage())
        }

        // Only the message survives. The status code and customServerExceptionCode are dropped
        // here.
        return when (baseResult) {
            is Result2.Error -> Result2.Error(baseResult.message)
            is Result2.Success -> {
                // A null entries field is cached as an empty list, so later non-forced calls
                // return it without a request.
                val entries = baseResult.data.entries ?: emptyList()
                repository.availableSubscriptions = entries
                Result2.Success(entries)
            }
        }
    }
}
