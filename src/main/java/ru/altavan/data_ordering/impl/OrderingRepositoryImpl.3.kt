package ru.altavan.data_ordering.impl

import Hf.f_2
import Hf.h_2
import Jf.e_2
import Jf.g_2
import Mf.C_2
import app.result2.Result2
import com.google.gson.reflect.TypeToken
import Jh.L_2
import Jh.i_2
import android.util.Log
import app.auth2.AuthRepository
import app.datastore.AppDataStore
import tf.c_2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_ordering.api.entity.ActivitiesResponse
import ru.altavan.data_ordering.api.entity.ActivityStatus
import app.auth2.ErrorMapper
import app.auth2.ApiConfig as ErrorMessageProvider
import configuration.api.KeyValueStorage
import order.api.OrderApi
import koin.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.cancellation.CancellationException
import kotlin.text.Charsets

class OrderingRepositoryImpl(private val httpClient: c_2, private val endpointResolver: AuthRepository, private val dispatcher: L_2, private val dataStoreRepository: AppDataStore, private val flagrConfigRepository: FlagrConfigRepository, private val referralRepository: KeyValueStorage): OrderApi {

    override suspend fun getActivities(): Result2<ActivitiesResponse> {
        return i_2.g(dispatcher) {
            try {
                val gatewayConfig = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
                val serviceName = gatewayConfig.name
                val baseUrl = endpointResolver.getAccessToken()
                val requestPath = "${baseUrl}/${serviceName}/api/v2/activity"
                // GET request
                val response = g_2(f_2().apply {
                    h_2.e(this, requestPath)
                    p(C_2.b.c())
                }, httpClient).b()
                // status codes accepted besides 2xx
                val successCodes = intArrayOf()
                val result: Result2<ActivitiesResponse> = try {
                    val body = e_2.b(response, Charsets.UTF_8)
                    val statusCode = response.f().g0()
                    if (statusCode in 200..299 || successCodes.contains(response.f().g0())) {
                        if (body.isEmpty()) {
                            // An empty 2xx body is treated as a failure and caught below.
                            throw Exception("Expected response body but got empty")
                        }
                        val type = object : TypeToken<ActivitiesResponse>() {}.type
                        Result2.Success(ErrorMapper.gson.p<ActivitiesResponse>(body, type))
                    } else {
                        response.f().g0()
                        // A body that cannot be parsed as ErrorResponse is logged with its raw
                        // text and becomes null, so the status code is still reported.
                        val errorResponse: ErrorResponse? = try {
                            ErrorMapper.gson.o(body, ErrorResponse::class.java)
                        } catch (e: CancellationException) {
                            null
                        } catch (e: Throwable) {
                            val logger = object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                            logger.createErrorLog("Server response parse body exception", e)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", body)
                                .withField("request_url", e_2.d(response).url)
                                .withField("request_method", e_2.d(response).method.h())
                                .withField("status_code", response.f().g0())
                                .send()
                            null
                        }
                        val errorCode = response.f().g0()
                        // Uses the first value of the first error entry, falling back to
                        // response.f().f0() when the body gave none.
                        val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull() ?: response.f().f0()
                        Result2.Error(message, errorCode, serverErrorCode = errorResponse?.customServerExceptionCode?.name)
                    }
                } catch (e: Exception) {
                    val message = object : KoinComponent {
                        val errorMessageProvider: ErrorMessageProvider by inject()
                    }.errorMessageProvider.defaultMessage
                    Result2.Error(message)
                }
                // An error result returns from the whole block here, so neither stored activity
                // count is updated on a failed request.
                val activityCount = when (result) {
                    is Result2.Error -> return@g result
                    is Result2.Success -> result.data
                }
                // The maximum is written only when the server sends it. Otherwise the stored value
                // is not touched.
                activityCount.maxActivityCount?.let {
                    dataStoreRepository.setMaxActivityCount(it.toInt())
                }
                // BOOKING activities are not counted, and a missing list counts as 0. For example,
                // three activities with one in BOOKING store 2.
                val count = activityCount.activities?.count { it.status != ActivityStatus.BOOKING } ?: 0
                dataStoreRepository.setCurrentActivityCount(count)
                result
            } catch (e: Exception) {
                Log.e("Error", "", e)
                ErrorMapper.toErrorResult(e)
            }
        }
    }

    private companion object
}
