/*
 * Fetches the subscription promo banners with a GET request, parses the JSON with Gson and caches
 * the entries on the repository. The URL is built from the gateway name in the Flagr config and a
 * prefix taken from the auth repository. The result is Success or Error, and Error carries only a
 * message.
 */
package ru.altavan.data_subscription.impl

import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import com.google.gson.reflect.TypeToken
import app.auth2.gson
import app.result2.Result2
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_subscription.api.entity.response.SubscriptionsPromoBannersResponse
import java.util.concurrent.CancellationException
import kotlin.text.Charsets

internal suspend fun SubscriptionRepositoryImpl.getSubscriptionsPromoBannersRequest(
	forceRefresh: Boolean
): Result2<List<SubscriptionsPromoBannersResponse.SubscriptionInfo>> {
	// When forceRefresh is false, any cached list is returned without a request, including an
	// empty one.
	if (!forceRefresh) {
		subscriptionsPromoBanners?.let {
			return Result2.Success(it)
		}
	}

	val gatewayConfig = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
	val gatewayName = gatewayConfig.name
	val client = httpClient
	val serverUrl = authRepository.getAccessToken() // асинхронный метод для получения базового URL
	var url = "$serverUrl/$gatewayName/api/v4/subscriptions/promo_banners"
	val requestBuilder = HttpRequestBuilder()
	requestBuilder.url(url)
	requestBuilder.method = HttpMethod.Get
	// The request runs outside the try, so a failure here propagates to the caller instead of
	// becoming Result2.Error.
	val responseCall = HttpStatement(requestBuilder, client).execute()
	// This array is empty, so only statuses 200 to 299 count as success.
	val expectedStatusCodes: IntArray = emptyArray<Int>().toIntArray()
	val result: Result2<SubscriptionsPromoBannersResponse> = try {
		val rawResponse = responseCall.bodyAsText(Charsets.UTF_8)
		if (responseCall.status.value in 200..299 || responseCall.status.value in expectedStatusCodes) {
			if (rawResponse.isEmpty()) {
				// The outer catch turns this into the default error message.
				throw Exception("Expected response body but got empty")
			}
			val type = object : TypeToken<SubscriptionsPromoBannersResponse>() {}.type
			Result2.Success(gson.fromJson<SubscriptionsPromoBannersResponse>(rawResponse, type))
		} else {
			val statusCode = responseCall.status.value
			// Cancellation during parsing gives a null error body without logging. Other parse
			// failures are logged with the raw body.
			val errorResponse = try {
				gson.fromJson(rawResponse, ErrorResponse::class.java)
			} catch (e: CancellationException) {
				null
			} catch (e: Throwable) {
				logParseError(responseCall, rawResponse, LoggerHolder().logger.createErrorLog("Server response parse body exception", e))
				null
			}
			// For a 404 with an unparsable body, the message falls back to the status description,
			// "Not Found".
			Result2.Error(
				message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull() ?: responseCall.status.description,
				statusCode = statusCode,
				customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
			)
		}
	} catch (e: Exception) {
		// Cancellation is rethrown so coroutine cancellation is not turned into an error result.
		if (e is CancellationException) throw e
		Result2.Error(ServiceHolder().service.defaultErrorMessage())
	}

	// The status code and the custom server code are dropped here. Only a successful response
	// updates the cache.
	return when (result) {
		is Result2.Error -> Result2.Error(result.message)
		is Result2.Success -> {
			// A null entries field is cached as an empty list, so later calls without forceRefresh
			// return it without a request.
			val entries = result.data.entries ?: emptyList<SubscriptionsPromoBannersResponse.SubscriptionInfo>()
			subscriptionsPromoBanners = entries
			Result2.Success(entries)
		}
	}
}

/**
 * Sends one parse-error log with the raw body, request URL, method and status code.
 */
private fun logParseError(responseCall: HttpResponse, rawResponse: String, log: Loggable) {
	log
		.withAction("parseError")
		.withType("networkRequest")
		.withField("raw_body", rawResponse)
		.withField("request_url", responseCall.request.url)
		.withField("request_method", responseCall.request.method.value)
		.withField("status_code", responseCall.status.value)
		.send()
}
