/*
 * Posts the username and password, together with the device ID, device model and SDK level, as
 * JSON to a gateway endpoint, and turns the HTTP reply into a Result2. A 2xx reply with a body is
 * parsed into SocialResponse. Any other status becomes an Error that carries the status code, a
 * message and an optional server error code. Other exceptions inside the try become a generic
 * error, and cancellation is rethrown.
 */
package ru.altavan.data_mts_auth.impl

import android.os.Build
import com.google.gson.reflect.TypeToken
import app.datetime.DeviceIdProvider
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.util.concurrent.CancellationException
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import app.auth2.gson
import app.result2.Result2
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_mts_auth.api.entity.MelsaLioRequestBody
import ru.altavan.data_mts_auth.api.entity.SocialResponse

internal class SocialAuthRequest(
    private val username: String,
    private val password: String,
    private val repository: MelsaLioRepositoryImpl,
) {
    suspend operator fun invoke(scope: CoroutineScope): Result2<SocialResponse> {
        val requestBody = MelsaLioRequestBody(
            username = username,
            password = password,
            deviceId = DeviceIdProvider.getUniqueDeviceId(repository.application),
            deviceModel = "${Build.MANUFACTURER} ${Build.BRAND} ${Build.DEVICE}",
            osVersion = Build.VERSION.SDK_INT.toString(),
            platform = "Android"
        )

        val config =
            repository.flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)

        val client = repository.notAuthorizedHttpClient

        val requestUrl = "${repository.endpointResolver.getAccessToken()}/${config.name}/api/v1/mobile/mtsid"
        // Errors thrown by the post call itself sit outside the try below, so they reach the
        // caller instead of becoming Result2.Error.
        val response: HttpResponse = client.post {
            method = HttpMethod.Post
            url(requestUrl)
            contentType(ContentType.Application.Json)
            setBody(requestBody)
        }

        // Because the array is empty, only statuses 200 to 299 take the success branch.
        val expectedCodes = intArrayOf()
        try {
            val responseBody = response.bodyAsText(Charsets.UTF_8)

            if (response.status.value in 200..299 || response.status.value in expectedCodes) {
                // The thrown exception is caught by the outer catch and becomes the generic error
                // result.
                if (responseBody.isEmpty()) {
                    throw Exception("Expected response body but got empty")
                }
                val type = object : TypeToken<SocialResponse>() {}.type
                return Result2.Success(gson.fromJson<SocialResponse>(responseBody, type))
            }

            // An unparsable error body is logged and treated as absent
            val errorResponse = try {
                gson.fromJson(responseBody, ErrorResponse::class.java)
            } catch (exception: CancellationException) {
                null
            } catch (exception: Throwable) {
                LoggerHolder().logger
                    .createErrorLog("Server response parse body exception", exception)
                    .withAction("parseError")
                    .withType("networkRequest")
                    .withField("raw_body", responseBody)
                    .withField("request_url", response.request.url)
                    .withField("request_method", response.request.method.value)
                    .withField("status_code", response.status.value)
                    .send()
                null
            }

            val statusCode = response.status.value
            // For a 404 whose parsed errors start with a value list ["Bad login"], the message is
            // "Bad login". If that chain is null at any step, the status description is used, for
            // example "Not Found".
            val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                ?: response.status.description
            return Result2.Error(
                message = message,
                code = statusCode,
                errorCode = errorResponse?.customServerExceptionCode?.name,
            )
        } catch (exception: Exception) {
            // Rethrowing keeps coroutine cancellation from being turned into an ordinary error
            // result.
            if (exception is CancellationException) throw exception
            return Result2.Error(
                message = ServiceHolder().getService().app_severError
            )
        }
    }
}
