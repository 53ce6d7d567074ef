package ru.altavan.data_ordering.impl

import Hf.f_2
import Hf.h_2
import Jf.e_2
import Jf.g_2
import Mf.C_2
import Mf.S_2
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
import tf.c_2

/**
 * Requests the rent cost for one id at a location; exceptions come back as Result2.Error rather
 * than being thrown.
 */
internal class OrderingRepositoryImpl(
    private val httpClient: c_2,
    private val endpointResolver: AuthRepository,
    private val flagrConfigRepository: FlagrConfigRepository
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

            val builder = f_2()
            h_2.e(builder, url)
            builder.s {
                addLocation(latitude, longitude, accuracy)
            }
            builder.p(C_2.b.c())
            val response = g_2(builder, httpClient).b()

            // Status codes accepted as success in addition to 2xx
            val successCodes = intArrayOf()
            try {
                val body = e_2.b(response, Charsets.UTF_8)
                if (response.f().g0() in 200..299 || response.f().g0() in successCodes) {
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
                            .withField("request_url", e_2.d(response).url)
                            .withField("request_method", e_2.d(response).method.h())
                            .withField("status_code", response.f().g0())
                            .send()
                        null
                    }
                    val statusCode = response.f().g0()
                    // Message order: first value of the first error entry, else the status
                    // description.
                    val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.f().f0()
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
    private fun S_2.addLocation(latitude: Double, longitude: Double, accuracy: Float?) {
        k().g("latitude", latitude.toString())
        k().g("longitude", longitude.toString())
        accuracy?.let {
            k().g("accuracy", accuracy.toString())
        }
    }

    private companion object {
        private const val GET_RENT_COST_PATH = "/api/v1/order/verify/"
    }
}
