/*
 * Posts device details to the profile device endpoint and turns the HTTP outcome into a Result2.
 * The URL is the endpoint resolver's base URL plus the gateway service name from the flagr config.
 * A 2xx status gives Success(Unit). Any other status is parsed as an ErrorResponse to pick a
 * message and a server code. A thrown exception becomes an Error, except cancellation, which is
 * rethrown. The logger and ApiConfig come from holder instances created at the point of use.
 */
package ru.altavan.data_profile.impl

import com.google.gson.reflect.TypeToken
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import app.auth2.ErrorMapper
import io.ktor.util.reflect.TypeInfo
import app.result2.Result2
import java.util.concurrent.CancellationException
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import kotlin.text.Charsets
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_profile.api.entity.request.DeviceInfoRequestBody

/**
 * The opt-in allows assigning body and bodyType directly on the builder instead of through
 * setBody.
 */
@OptIn(io.ktor.utils.io.InternalAPI::class)
internal suspend fun ProfileRepositoryImpl.sendDeviceInfo(
    uniqueId: String?,
    phoneModel: String?,
    osVersion: String?,
    phoneModelType: String?,
    appVersion: String?,
    lat: Double?,
    lng: Double?
): Result2<Unit> {
    val requestBody = DeviceInfoRequestBody(
        uniqueId,
        phoneModel,
        osVersion,
        phoneModelType,
        appVersion,
        lat,
        lng
    )

    // With base URL B and gateway name N, the request goes to B/N/api/v1/profile/device.
    val service = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
    val client = httpClient
    val requestUrl = "${endpointResolver.getBaseUrl()}/$service/api/v1/profile/device"

    val requestBuilder = HttpRequestBuilder()
    requestBuilder.method = HttpMethod.Post
    requestBuilder.url(requestUrl)
    requestBuilder.contentType(ContentType.Application.Json)
    requestBuilder.body = requestBody
    // A failure of typeOf is tolerated: TypeInfo then carries only the class and no Kotlin type.
    val bodyKotlinType: KType? = try {
        typeOf<DeviceInfoRequestBody>()
    } catch (ignored: Throwable) {
        null
    }
    requestBuilder.bodyType = TypeInfo(DeviceInfoRequestBody::class, bodyKotlinType)
    requestBuilder.method = HttpMethod.Post

    // Status codes accepted as success in addition to 2xx.
    val acceptedStatusCodes = IntArray(0)

    return try {
        val response = HttpStatement(requestBuilder, client).execute()
        // The body is read as text once, whatever the status, so both branches work from the same
        // string.
        val errorJson = response.bodyAsText(Charsets.UTF_8)

        // Only 2xx counts as success while the extra list is empty: 204 passes, and 304 goes to
        // the error branch.
        if (response.status.value in 200..299 || response.status.value in acceptedStatusCodes) {
            // An empty body, as with 204, gives Unit without calling Gson.
            val data = if (errorJson.isEmpty()) {
                Unit
            } else {
                ErrorMapper.getGson().fromJson<Unit>(
                    errorJson,
                    object : TypeToken<Unit>() {}.type
                )
            }
            Result2.Success(data)
        } else {
            // Cancellation while parsing yields null without logging. Any other parse failure is
            // logged with the raw body, URL, method and status, and then also yields null.
            val errorResponse = try {
                ErrorMapper.getGson().fromJson(errorJson, ErrorResponse::class.java)
            } catch (expected: CancellationException) {
                null
            } catch (exception: Throwable) {
                val logger = SendDeviceInfoLoggerHolder().getLogger()
                logger.createErrorLog("Server response parse body exception", exception)
                    .withAction("parseError")
                    .withType("networkRequest")
                    .withField("raw_body", errorJson)
                    .withField("request_url", response.request.url)
                    .withField("request_method", response.request.method.value)
                    .withField("status_code", response.status.value)
                    .send()

                null
            }

            val statusCode = response.status.value
            // The message is the first value of the first errors entry. If the body did not parse
            // or either list is empty, the status reason phrase is used, for example Not Found for
            // 404.
            val errorMessage = errorResponse
                ?.errors
                ?.firstOrNull()
                ?.value
                ?.firstOrNull()
                ?: response.status.description

            Result2.Error(
                message = errorMessage,
                statusCode = statusCode,
                customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
            )
        }
    } catch (exception: Exception) {
        // Rethrowing keeps coroutine cancellation propagating. Other exceptions, such as a network
        // failure, become an Error whose message is the ApiConfig base URL and which has no status
        // code.
        if (exception is CancellationException) throw exception
        Result2.Error(
            message = SendDeviceInfoServiceHolder().getService().getBaseUrl()
        )
    }
}
