/*
 * Loads the promo subscription list. It returns the list stored on the repository unless a forced
 * refresh is requested, and otherwise fetches it with an HTTP GET. load checks that stored list,
 * calls fetch, and on success writes the result back to the repository so later non-forced loads
 * reuse it. fetch maps non-2xx responses to errors using the parsed error body and parses 2xx
 * bodies with Gson. parseErrorResponse logs any parse failure and yields null.
 */
package ru.altavan.data_subscription.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.HttpMethod
import java.util.concurrent.CancellationException
import app.auth2.ErrorMapper
import app.result2.Result2
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_subscription.api.entity.response.PromoSubscriptionsResponse

internal class PromoSubscriptionsLoader(
    private val forceRefresh: Boolean,
    private val repository: SubscriptionRepositoryImpl,
) {

    suspend fun load(): Result2<List<PromoSubscriptionsResponse.PromoSubscription>> {
        val cached = repository.promoSubscriptions
        // A null value means nothing is stored yet. An empty list stored earlier still counts, so
        // it is returned without a request.
        if (!forceRefresh && cached != null) {
            return Result2.Success(cached)
        }
        val response = fetch()
        return when (response) {
            is Result2.Success -> {
                // A missing entries field becomes an empty list, and that empty list is stored.
                val list = response.data.entries.orEmpty()
                repository.promoSubscriptions = list
                Result2.Success(list)
            }

            is Result2.Error -> Result2.Error(message = response.message)
        }
    }

    private suspend fun fetch(): Result2<PromoSubscriptionsResponse> {
        val config = repository.flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
        val client = repository.httpClient
        val baseUrl = repository.authRepository.getAccessToken()
        // The path is the auth repository's returned value, then the gateway config name, then the
        // fixed promo banners route.
        val endpointPath = "$baseUrl/${config.name}/api/v3/subscriptions/promo_banners"

        val request = HttpRequestBuilder().apply {
            url(endpointPath)
            method = HttpMethod.Get
        }

        // This runs outside the try, so failures while sending propagate out of load instead of
        // becoming an error result.
        val httpResponse = HttpStatement(request, client).execute()

        // Failures while reading or mapping the response become a generic error result
        return try {
            val rawBody = httpResponse.bodyAsText(Charsets.UTF_8)
            val statusCode = httpResponse.status.value

            // The extra set of accepted codes is empty, so any status outside 200–299 counts as an
            // error: 404 returns here, while 204 continues.
            if (statusCode !in 200..299 && !intArrayOf().contains(statusCode)) {
                val error = parseErrorResponse(rawBody, httpResponse)
                // The message falls back to the HTTP status description when the error body has no
                // first value in its first error entry.
                return Result2.Error(
                    message = error
                        ?.errors
                        ?.getOrNull(0)
                        ?.value
                        ?.getOrNull(0)
                        ?: httpResponse.status.description,
                    statusCode = statusCode,
                    customServerExceptionCode = error?.customServerExceptionCode?.name,
                )
            }

            // A 2xx response with no body, such as 204, throws here, and the catch below turns
            // that into an error result.
            if (rawBody.isEmpty()) {
                throw Exception("Expected response body but got empty")
            }

            val type = object : TypeToken<PromoSubscriptionsResponse>() {}.type
            Result2.Success(ErrorMapper.getGson().fromJson<PromoSubscriptionsResponse>(rawBody, type))
        } catch (e: Exception) {
            // Cancellation is rethrown so coroutine cancellation is not turned into an ordinary
            // error result.
            if (e is CancellationException) throw e
            Result2.Error(message = ApiHolder().getApiClient().getBaseUrl())
        }
    }

    private suspend fun parseErrorResponse(
        rawBody: String,
        httpResponse: HttpResponse
    ): ErrorResponse? {
        return try {
            ErrorMapper.getGson().fromJson(rawBody, ErrorResponse::class.java)
        } catch (e: CancellationException) {
            null
        } catch (e: Throwable) {
            // The log records the raw body, request URL, method and status code so the unparsable
            // response can be inspected.
            LoggerHolder().logger.createErrorLog("Server response parse body exception", e)
                .withAction("parseError")
                .withType("networkRequest")
                .withField("raw_body", rawBody)
                .withField("request_url", httpResponse.request.url)
                .withField("request_method", httpResponse.request.method.value)
                .withField("status_code", httpResponse.status.value)
                .send()
            null
        }
    }
}
