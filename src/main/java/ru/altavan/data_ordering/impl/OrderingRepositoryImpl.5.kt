package ru.altavan.data_ordering.impl

import call.PreparedRequest
import call.bodyAsText
import call.request
import client.HttpClient
import com.google.gson.reflect.TypeToken
import configuration.api.KeyValueStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.datastore.AppDataStore
import app.http.RequestBuilder
import http.url
import app.auth2.AuthRepository
import app.auth2.ApiConfig as ErrorMessageProvider
import app.auth2.gson
import app.auth2.toErrorResult
import order.api.OrderApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import protocol.RequestMethod
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_ordering.api.entity.AvailableUserProblemsResponse
import ru.altavan.data_ordering.api.entity.RentCostResponse
import java.lang.reflect.Type
import java.util.concurrent.CancellationException

class OrderingRepositoryImpl(
    private val httpClient: HttpClient,
    private val baseUrlProvider: AuthRepository,
    private val dispatcher: CoroutineDispatcher,
    private val storage: AppDataStore,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val errorLogger: KeyValueStorage,
) : OrderApi {

    override suspend fun getUserProblems(): Result2<AvailableUserProblemsResponse> =
        withContext(dispatcher) {
            try {
                val gatewayConfig =
                    flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
                val gatewayName = gatewayConfig.name

                // With a gateway name of "gw", the path is "<baseUrl>/gw/api/v1/userproblems".
                val requestUrl = "${baseUrlProvider.baseUrl()}/$gatewayName/api/v1/userproblems"
                val requestBuilder = RequestBuilder()
                requestBuilder.url(requestUrl)
                requestBuilder.method = RequestMethod.Get
                val response = PreparedRequest(requestBuilder, httpClient).execute()

                // Status codes accepted as success in addition to 2xx
                val successCodes = intArrayOf()
                // Any exception while reading or parsing the body, including the empty-body check
                // below, ends here as a generic error with the default message and no status code,
                // so it never reaches the outer catch.
                try {
                    val rawBody = response.bodyAsText(Charsets.UTF_8)
                    // With successCodes empty, only 200 to 299 counts as success; `until` excludes
                    // 300.
                    if (response.status.value in 200 until 300 || successCodes.contains(response.status.value)) {
                        // A 2xx reply with no body counts as a failure rather than a null result.
                        if (rawBody.isEmpty()) {
                            throw Exception("Expected response body but got empty")
                        }
                        // The TypeToken keeps the full generic type for Gson.
                        val type: Type = object : TypeToken<AvailableUserProblemsResponse>() {}.type
                        Result2.Success(gson.fromJson<AvailableUserProblemsResponse>(rawBody, type))
                    } else {
                        // If the error body cannot be parsed, the failure is logged with the raw
                        // body and request details, and the status description is used as the
                        // message.
                        val errorResponse = try {
                            gson.fromJson(rawBody, ErrorResponse::class.java)
                        } catch (e: CancellationException) {
                            null
                        } catch (e: Throwable) {
                            val logger = object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                            logger.createErrorLog("Server response parse body exception", e)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", rawBody)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }

                        val statusCode = response.status.value
                        // Prefer the first server-provided error text, fall back to the status description
                        val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description
                        Result2.Error(
                            message,
                            statusCode,
                            serverErrorCode = errorResponse?.customServerExceptionCode?.name,
                        )
                    }
                } catch (e: Exception) {
                    val message = object : KoinComponent {
                        val errorMessageProvider: ErrorMessageProvider by inject()
                    }.errorMessageProvider.defaultMessage
                    Result2.Error(message)
                }
            } catch (e: Exception) {
                // Failures before a response exists, such as the gateway config lookup or request
                // execution, are mapped by toErrorResult.
                toErrorResult(e)
            }
        }

    /**
     * Runs fetchRentCost on the injected dispatcher.
     */
    override suspend fun getRentCost(
        identifier: String,
        latitude: Double,
        longitude: Double,
        accuracy: Float?,
    ): Result2<RentCostResponse> = withContext(dispatcher) {
        fetchRentCost(identifier, latitude, longitude, accuracy)
    }

    private companion object
}
