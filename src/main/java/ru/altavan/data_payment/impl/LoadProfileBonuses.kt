/*
 * Fetches the user's bonus profile from the payment gateway and caches it in the repository's
 * bonusesState flow. A call without forceUpdate returns the cached value when one exists.
 * Otherwise it builds a GET request from the auth base URL, the gateway name from flag config and
 * the device time zone. The response becomes a Result2: the parsed body on 2xx, a server or status
 * message on other codes, or a generic ApiConfig message when reading or parsing fails. Each
 * fetched result is written back to bonusesState, where a success stores the data and an error
 * clears it.
 */
package ru.altavan.data_payment.impl

import com.google.gson.reflect.TypeToken
import java.util.TimeZone
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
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
import ru.altavan.data_payment.api.entity.BonusesProfileResponse

internal suspend fun PaymentRepositoryImpl.loadProfileBonuses(
    forceUpdate: Boolean
): Result2<BonusesProfileResponse> {
    // The cache is used only when the call is not forced and the state holds data; because errors
    // store null, a failed load is always refetched on the next call.
    if (!forceUpdate && bonusesState.value != null) {
        val tmp: Result2<BonusesProfileResponse> =
            Result2.Success(bonusesState.value ?: throw IllegalArgumentException("Required value was null."))
        return tmp
    }
    val time = TimeZone.getDefault().id
    // The flag config result is cast to GatewayConfig, so any other type throws ClassCastException
    // here, outside the try below.
    val gatewayName = (flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java) as GatewayConfig).name
    val requestUrl = authRepository.getBaseUrl() + "/" + gatewayName + "/api/v2/payment/profile"
    val requestBuilder = HttpRequestBuilder()
    requestBuilder.url(requestUrl)
    requestBuilder.url { parameters.append("timezone", time.toString()) }
    requestBuilder.method = HttpMethod.Get
    // A failure of execute itself happens before the try, so it reaches the caller unchanged.
    val response = HttpStatement(requestBuilder, httpClient).execute()
    // Status codes outside 2xx that are still treated as success
    val okResponse = intArrayOf()
    val tmp: Result2<BonusesProfileResponse> = try {
        val responseString = response.bodyAsText(Charsets.UTF_8)
        val status = response.status.value
        if (status in 200..299 || okResponse.contains(response.status.value)) {
            // A 2xx response with an empty body is thrown here and ends up as the generic error in
            // the outer catch.
            if (responseString.isEmpty()) {
                throw Exception("Expected response body but got empty")
            }
            val type = object : TypeToken<BonusesProfileResponse>() {}.type
            Result2.Success(ErrorMapper.getGson().fromJson<BonusesProfileResponse>(responseString, type))
        } else {
            val errorResponse: ErrorResponse? = try {
                ErrorMapper.getGson().fromJson(responseString, ErrorResponse::class.java)
            } catch (e: CancellationException) {
                null
            } catch (e: Throwable) {
                ProfileBonusesLoggerHolder().logger.createErrorLog("Server response parse body exception", e)
                    .withAction("parseError")
                    .withType("networkRequest")
                    .withField("raw_body", responseString)
                    .withField("request_url", response.request.url)
                    .withField("request_method", response.request.method.value)
                    .withField("status_code", response.status.value)
                    .send()
                null
            }
            val statusCode = response.status.value
            // Takes the first message of the first error entry. If the body did not parse or has
            // no messages, it falls back to the HTTP reason phrase, e.g. "Not Found" for a 404.
            val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull() ?: response.status.description
            Result2.Error(
                message,
                statusCode,
                customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
            )
        }
    } catch (throwable: Exception) {
        // Cancellation is rethrown so that coroutine cancellation is not reported as a failed
        // load.
        if (throwable is CancellationException) throw throwable
        Result2.Error(ProfileBonusesDependencyHolder().dependency.getErrorMessage())
    }
    when (tmp) {
        is Result2.Error -> {
            bonusesState.emit(null)
        }
        is Result2.Success -> {
            bonusesState.emit(tmp.data)
        }
    }
    return tmp
}
