/*
 * Fetches the current user's subscriptions over HTTP, returns them as a Result2 and stores a
 * successful list on the repository. The request URL is built from the gateway service name and
 * the base URL, sent as a GET, and the body is parsed with Gson. Success statuses yield the parsed
 * entries. Other statuses yield a message taken from the server's error body or from the status
 * description. Parse failures are logged through LoggerHolder and become the default error message
 * from ServiceHolder.
 */
package ru.altavan.data_subscription.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.HttpMethod
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import app.auth2.gson
import app.result2.Result2
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse

internal class MySubscriptionsFetcher(
    private val useCache: Boolean,
    private val repository: SubscriptionRepositoryImpl
) {

    suspend operator fun invoke(scope: CoroutineScope): Result2<List<UserSubscriptionsResponse.Subscription>> {
        // Кэш
        if (!useCache) repository.mySubscriptions?.let { cached ->
            return Result2.Success(cached)
        }

        // The gateway name becomes a path segment: base B and name G give
        // B/G/api/v2/subscriptions/my.
        val gatewayService = repository.flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
        val baseUrl = repository.authRepository.getBaseUrl()
        val requestUrl = "$baseUrl/$gatewayService/api/v2/subscriptions/my"

        // Сборка запроса
        val request = HttpRequestBuilder().apply {
            url(requestUrl)
            method = HttpMethod.Get
        }
        val response = HttpStatement(request, repository.httpClient).execute()

        // Коды, которые считаются успешными помимо 2xx
        val successCodes = intArrayOf()
        // Any exception thrown while reading or parsing, other than cancellation, goes to the
        // outer catch and yields the default error message.
        val result: Result2<UserSubscriptionsResponse> = try {
            val body = response.bodyAsText(Charsets.UTF_8)
            if (response.status.value in 200..299 || successCodes.contains(response.status.value)) {
                // An empty body on a success status is thrown on purpose, so the outer catch logs
                // it and returns the default message.
                if (body.isEmpty()) throw Exception("Expected response body but got empty")
                // The TypeToken gives Gson the full response type to deserialize into.
                val type = object : TypeToken<UserSubscriptionsResponse>() {}.type
                Result2.Success(gson.fromJson<UserSubscriptionsResponse>(body, type))
            } else {
                // A malformed error body is logged with its raw text and becomes null, so the
                // message below falls back to the status description.
                val errorResponse: ErrorResponse? = try {
                    gson.fromJson(body, ErrorResponse::class.java)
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
                val statusCode = response.status.value
                // Takes the first message of the first error entry. With no entries, a 404 falls
                // back to its status description, for example "Not Found".
                val errorMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                    ?: response.status.description
                Result2.Error(
                    errorMessage,
                    statusCode,
                    customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                )
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine stops instead of turning into an error
            // result.
            if (e is CancellationException) throw e
            LoggerHolder().logger.createErrorLog("Server response parse body exception", e)
                .withAction("parseResponse")
                .withType("networkRequest")
                .withField("request_url", response.request.url)
                .send()
            Result2.Error(ServiceHolder().service.getDefaultErrorMessage())
        }

        // Only the message survives this mapping, so the status code and the custom server code
        // are dropped. A null entries list is stored and returned as an empty list.
        return when (result) {
            is Result2.Error -> Result2.Error(result.message)
            is Result2.Success -> {
                val list = result.data.entries ?: emptyList()
                repository.mySubscriptions = list
                Result2.Success(list)
            }
        }
    }
}
