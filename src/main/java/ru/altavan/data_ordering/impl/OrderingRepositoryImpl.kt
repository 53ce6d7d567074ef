package ru.altavan.data_ordering.impl

import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import app.result2.Result2
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CancellationException
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_ordering.api.entity.RentCostResponse
import io.ktor.client.HttpClient

/**
 * Requests the rent cost for one id at a location; exceptions come back as Result2.Error rather
 * than being thrown.
 */
internal class OrderingRepositoryImpl(
    internal val httpClient: HttpClient,
    internal val endpointResolver: AuthRepository,
    internal val flagrConfigRepository: FlagrConfigRepository
) {

    suspend fun getRentCost(
        id: String,
        latitude: Double,
        longitude: Double,
        accuracy: Float?
    ): Result2<RentCostResponse> {
        return try {
            val gatewayConfig = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
            // Removes every "S." occurrence, not only a prefix: "S.123" becomes "123".
            val normalizedId = id.replace("S.", "")

            val url = buildString {
                append(endpointResolver.getAccessToken())
                append("/")
                append(gatewayConfig.name)
                // The id is appended directly after this path, so the path must keep its trailing
                // slash.
                append(GET_RENT_COST_PATH)
                append(normalizedId)
            }

            val builder = HttpRequestBuilder()
            builder.url(url)
            builder.url {
                addLocation(latitude, longitude, accuracy)
            }
            builder.method = HttpMethod.Get
            val response = HttpStatement(builder, httpClient).execute()

            // Status codes accepted as success in addition to 2xx
            val successCodes = intArrayOf()
            try {
                val body = response.bodyAsText(Charsets.UTF_8)
                if (response.status.value in 200..299 || response.status.value in successCodes) {
                    // A success status with an empty body still fails; this throw is caught by the
                    // inner catch below, not the outer one.
                    if (body.isEmpty()) throw Exception("Expected response body but got empty")
                    val type = object : TypeToken<RentCostResponse>() {}.type
                    Result2.Success(ErrorMapper.gson.p<RentCostResponse>(body, type))
                } else {
                    // An unparsable error body is reported and the status description is used instead
                    val errorResponse: ErrorResponse? = try {
                        ErrorMapper.gson.o(body, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        GetRentCostLoggerHolder().logger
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
                    // Message order: first value of the first error entry, else the status
                    // description.
                    val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description
                    val customCode = errorResponse?.customServerExceptionCode?.name
                    Result2.Error(message, statusCode, customServerExceptionCode = customCode)
                }
            } catch (e: Exception) {
                // Any failure while reading or mapping the response ends here instead of in
                // ErrorMapper.
                Result2.Error(GetRentCostServiceHolder().service.baseUrl)
            }
        } catch (e: Exception) {
            // Reached by failures before a response exists, such as config lookup or sending.
            ErrorMapper.toErrorResult(e)
        }
    }

    /**
     * Latitude and longitude are always added; accuracy only when non-null. Values use toString,
     * so 55.75 gives "55.75".
     */
    private fun URLBuilder.addLocation(latitude: Double, longitude: Double, accuracy: Float?) {
        parameters.append("latitude", latitude.toString())
        parameters.append("longitude", longitude.toString())
        accuracy?.let {
            parameters.append("accuracy", accuracy.toString())
        }
    }

    private companion object {
        private const val GET_RENT_COST_PATH = "/api/v1/order/verify/"
    }
}
