/*
 * Sends the given MTS ID to the gateway's mtsidverification endpoint using the repository's
 * authorized HTTP client, and turns the response into a Result2<Unit>. invoke calls request, which
 * builds the URL from the flagr gateway config and the endpoint resolver, posts a JSON body and
 * hands the response to parse. A success result also sets the repository's mtsIdConnected flag to
 * true. parse maps 2xx statuses to Success and others to Error, and logs when an error body cannot
 * be read.
 */
package ru.altavan.data_mts_auth.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import app.auth2.gson
import app.result2.Result2
import result.isSuccess
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_mts_auth.api.entity.MtsIdConnectionRequestBody
import java.util.concurrent.CancellationException

internal class MtsIdVerificationCall(
    private val mtsId: String,
    private val repository: MelsaLioRepositoryImpl
) {

    private val httpClient = repository.authorizedHttpClient

    suspend operator fun invoke(): Result2<Unit> {
        val response = request()
        if(response.isSuccess()) {
            // Only a success sets the flag; an error leaves mtsIdConnected unchanged.
            repository.mtsIdConnected.value = true
        }
        return response
    }

    private suspend fun request(): Result2<Unit> {
        val body = MtsIdConnectionRequestBody(
            mtsId
        )
        val gateWayName: String = repository.flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
        val serviceHost = repository.endpointResolver.getAccessToken()
        // For host h and gateway g this gives h/g/api/v1/mobile/mtsidverification.
        val url = "${serviceHost}/${gateWayName}/api/v1/mobile/mtsidverification"
        // Exceptions thrown by post itself fall outside the try below and reach the caller.
        val response = httpClient.post {
            method = HttpMethod.Post

            url(url)

            contentType(ContentType.Application.Json)

            setBody(body)
        }
        return try {
            parse(response, intArrayOf())
        } catch (c: CancellationException) {
            throw c
        } catch (e: Exception) {
            Result2.Error(
                message = ServiceHolder().getService().getBaseUrl()
            )
        }
    }

    private suspend fun parse(
        result: HttpResponse,
        acceptStatuses: IntArray
    ): Result2<Unit> {
        val rawBody = result.bodyAsText(Charsets.UTF_8)
        // acceptStatuses is empty here, so only statuses 200 to 299 count as success; an empty
        // body yields Success(Unit) without parsing.
        return if (result.status.value in 200..299 || result.status.value in acceptStatuses) {
            if (rawBody.isEmpty()) {
                Result2.Success(Unit)
            } else {
                val type = object : TypeToken<Unit>() {}.type
                Result2.Success(gson.fromJson(rawBody, type))
            }
        } else {
            result.status.value
            val error = try {
                gson.fromJson(rawBody,
                    ErrorResponse::class.java)
            } catch (c: CancellationException) {
                null
            } catch (e: Throwable) {
                // An unreadable error body is logged with the raw body, URL, method and status
                // code, and parsing then falls back to no error details.
                LoggerHolder().getLogger().createErrorLog("Server response parse body exception", e)
                    .withAction("parseError")
                    .withType("networkRequest")
                    .withField("raw_body", rawBody)
                    .withField("request_url", result.request.url)
                    .withField("request_method", result.request.method.value)
                    .withField("status_code", result.status.value)
                    .send()
                null
            }
            // The message is the first value of the first entry in errors, otherwise the HTTP
            // status description.
            Result2.Error(
                error?.errors?.firstOrNull()?.value?.firstOrNull() ?: result.status.description,
                statusCode = result.status.value,
                customServerExceptionCode = error?.customServerExceptionCode?.name
            )
        }
    }
}
