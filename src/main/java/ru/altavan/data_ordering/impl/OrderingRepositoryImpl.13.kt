package ru.altavan.data_ordering.impl

import Hf.f_2
import Hf.h_2
import Jf.e_2
import Jf.g_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import Mf.B_2
import Mf.C_2
import reflect.a_2
import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import app.datastore.AppDataStore
import app.result2.Result2
import configuration.api.KeyValueStorage
import order.api.OrderApi
import tf.c_2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_ordering.api.entity.ActivationCancelBody
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel
import java.lang.reflect.Type
import java.util.concurrent.CancellationException
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import kotlin.text.Charsets

class OrderingRepositoryImpl(
    private val httpClient: c_2,
    private val endpointResolver: AuthRepository,
    private val dispatcher: CoroutineDispatcher,
    private val dataStore: AppDataStore,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val logger: KeyValueStorage,
) : OrderApi {

    override suspend fun cancelActivation(
        sessionId: String,
        location: MapCoordinatesModel,
    ): Result2<Unit> {
        // The whole request runs on the injected dispatcher.
        return withContext(dispatcher) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
                    .name

                // The gateway segment is read from the flag config on every call, so the path
                // follows that config.
                val requestUrl = "${endpointResolver.getAccessToken()}/$gatewayName/api/v1/order/cancel"

                val requestBuilder = f_2()
                requestBuilder.p(C_2.b.f())
                h_2.e(requestBuilder, requestUrl)
                B_2.e(requestBuilder, Mf.g_2.a_2.a.c())
                requestBuilder.k(
                    ActivationCancelBody(
                        sessionId = sessionId,
                        latitude = location?.latitude,
                        longitude = location?.longitude,
                    ),
                )
                // typeOf can throw at runtime, so a failure leaves the type null and only the
                // class describes the body.
                val bodyType: KType? = try {
                    typeOf<ActivationCancelBody>()
                } catch (e: Throwable) {
                    null
                }
                requestBuilder.l(a_2(ActivationCancelBody::class, bodyType))
                requestBuilder.p(C_2.b.f())

                val response = g_2(requestBuilder, httpClient).b()

                // Status codes accepted as success in addition to 2xx
                val additionalSuccessCodes = intArrayOf()
                try {
                    val raw = e_2.b(response, Charsets.UTF_8)

                    val statusValue = response.f().g0()
                    // additionalSuccessCodes is empty, so only 2xx counts as success here.
                    if (statusValue in 200 until 300 ||
                        additionalSuccessCodes.contains(response.f().g0())
                    ) {
                        // An empty success body yields Success(Unit) without calling Gson.
                        if (raw.isEmpty()) {
                            Result2.Success(Unit)
                        } else {
                            val type: Type = MapToResultType().getType()
                            Result2.Success(ErrorMapper.getGson().p(raw, type))
                        }
                    } else {
                        response.f().g0()
                        val errorResponse: ErrorResponse? = try {
                            ErrorMapper.getGson().o(
                                raw,
                                ErrorResponse::class.java
                            )
                        } catch (e: CancellationException) {
                            // A cancelled parse is treated like an unreadable body
                            null
                        } catch (e: Throwable) {
                            // An unparseable error body is logged with its raw text, URL, method
                            // and status, then treated as absent, so the status code is still
                            // returned.
                            val errorLogger: Logger = ErrorLoggerProvider().getLogger()
                            errorLogger.createErrorLog("Server response parse body exception", e)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", raw)
                                .withField("request_url", e_2.d(response).url)
                                .withField("request_method", e_2.d(response).method.h())
                                .withField("status_code", response.f().g0())
                                .send()
                            null
                        }

                        val statusCode = response.f().g0()
                        // Uses the first value of the first error entry, and falls back to
                        // response.f().f0() when the body has no errors or could not be parsed.
                        val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.f().f0()

                        Result2.Error(
                            message = message,
                            statusCode = statusCode,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                        )
                    }
                } catch (e: Exception) {
                    // Any exception while reading or mapping the response gives a generic error
                    // with no status code.
                    Result2.Error(
                        message = UnknownErrorMessage().getErrorMessages().getDefaultMessage(),
                    )
                }
            } catch (e: Exception) {
                // Exceptions from reading the config, building the URL or sending the request are
                // mapped by ErrorMapper instead of being thrown.
                ErrorMapper.toErrorResult(e)
            }
        }
    }

    private companion object
}
