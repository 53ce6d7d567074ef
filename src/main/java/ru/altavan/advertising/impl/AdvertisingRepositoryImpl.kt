/*
 * Fetches a promo-button preset over HTTP and turns the outcome into a Result2 value. Each method
 * first reads a GatewayConfig from the flag repository. It uses that config's name as a path
 * segment after the prefix returned by endpointResolver.getAccessToken(), then sends a GET to
 * /api/v1/advertising/preset with type and idPreset as query parameters. A 2xx reply with a body
 * is decoded into PromoButtonResponse with the shared Gson instance from ErrorMapper, while other
 * statuses are decoded as ErrorResponse to build Result2.Error. Request and decoding failures are
 * handed to ErrorMapper.toErrorResult.
 */
package ru.altavan.advertising.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import promo.PromoButtonService
import app.result2.Result2
import ru.altavan.advertising.api.entity.PromoButtonResponse
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse

/**
 * Both methods return Result2.Error on every failure path instead of throwing; only cancellation
 * is thrown on. They share the same request and response mapping.
 */
internal class AdvertisingRepositoryImpl(
    private val httpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher,
) : PromoButtonService {

    /**
     * The whole body runs on the injected dispatcher rather than the caller's context, so the
     * config lookup, network call and JSON parsing all happen there.
     */
    override suspend fun getPromoButton(type: String, idPreset: String): Result2<PromoButtonResponse> =
        withContext(dispatcher) {
            try {
                // A failure here, while building the URL or during the request itself, skips the
                // inner try and is caught by the outer Throwable handler at the end.
                val gatewayConfigRequest = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
                val microServiceName = gatewayConfigRequest.name
                // For example, with prefix P, config name "ads", type "banner" and idPreset "7",
                // the request goes to P/ads/api/v1/advertising/preset?type=banner&idPreset=7.
                val response = httpClient.get("${endpointResolver.getAccessToken()}/$microServiceName/api/v1/advertising/preset") {
                    url {
                        parameters.append("type", type)
                        parameters.append("idPreset", idPreset)
                    }
                }
                // Status codes accepted as success in addition to 2xx
                val successCodes = intArrayOf()
                try {
                    val body = response.bodyAsText()
                    // Because successCodes is empty, only statuses 200 to 299 count as success, so
                    // 304 or 404 both take the error branch. The body is read before this check so
                    // it can serve both error parsing and logging.
                    if (response.status.value !in 200..299 && response.status.value !in successCodes) {
                        val errorResponse = try {
                            // Decoding the error body is best effort: if it fails, the method
                            // still returns Result2.Error with the status code, just without the
                            // server's details.
                            ErrorMapper.Companion.gson.fromJson(
                                body,
                                ErrorResponse::class.java,
                            )
                        } catch (e: CancellationException) {
                            // Cancellation while parsing yields null without writing a log entry,
                            // unlike the other parse failures below.
                            null
                        } catch (e: Throwable) {
                            // The logger is resolved from Koin through a throwaway KoinComponent
                            // with a lazy inject delegate, so the lookup happens only when an
                            // error body cannot be parsed.
                            val logger = object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                            logger.createErrorLog(
                                message = "Server response parse body exception",
                                throwable = e,
                            )
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", body)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }
                        // Получение сообщения об ошибке
                        val errorMessage = errorResponse?.errors
                            ?.firstOrNull()
                            ?.value
                            ?.firstOrNull()
                            ?: response.status.description

                        // The message is the first value of the first errors entry when present,
                        // otherwise the status description, e.g. "Not Found" for 404.
                        // customServerExceptionCode is the enum's name, or null when parsing
                        // failed.
                        Result2.Error(
                            message = errorMessage,
                            statusCode = response.status.value,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                        )
                    } else {
                        // An empty 2xx body is treated as a failure: the thrown Exception goes to
                        // the catch below and through toErrorResult, so an empty string never
                        // reaches Gson.
                        if (body.isEmpty()) {
                            throw Exception("Expected response body but got empty")
                        }
                        // The anonymous TypeToken subclass gives Gson the full PromoButtonResponse
                        // type, and any decoding exception falls into the catch below.
                        Result2.Success(ErrorMapper.Companion.gson.fromJson(body, object : TypeToken<PromoButtonResponse>() {}.type))
                    }
                } catch (error: Exception) {
                    // Any Exception raised while reading or decoding the body ends here, including
                    // the empty-body case and a Gson mapping failure; it keeps the cause.
                    ErrorMapper.Companion.toErrorResult(error)
                }
            } catch (error: Throwable) {
                // This Throwable branch covers failures from the config lookup, URL building and
                // the HTTP call, including cancellation, and each one is passed to toErrorResult
                // instead of being rethrown here.
                ErrorMapper.Companion.toErrorResult(error)
            }
        }

    /**
     * Sends the same request as getPromoButton, with the same path and query parameters, and maps
     * the response the same way, so both methods give the same result for the same arguments and
     * server reply.
     */
    override suspend fun getLanvaRo(type: String, idPreset: String):  Result2<PromoButtonResponse> =
        withContext(dispatcher) {
            try {
                val gatewayConfigRequest = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
                val microServiceName = gatewayConfigRequest.name
                val response = httpClient.get("${endpointResolver.getAccessToken()}/$microServiceName/api/v1/advertising/preset") {
                    url {
                        parameters.append("type", type)
                        parameters.append("idPreset", idPreset)
                    }
                }
                // Status codes accepted as success in addition to 2xx
                val successCodes = intArrayOf()
                try {
                    val body = response.bodyAsText()
                    // The status rule is the same as in getPromoButton: with successCodes empty,
                    // only 2xx responses reach the decoding branch.
                    if (response.status.value !in 200..299 && response.status.value !in successCodes) {
                        val errorResponse = try {
                            ErrorMapper.Companion.gson.fromJson(
                                body,
                                ErrorResponse::class.java,
                            )
                        } catch (e: CancellationException) {
                            null
                        } catch (e: Throwable) {
                            // This logs a parse failure with the raw body, URL, method and status,
                            // exactly as getPromoButton does.
                            val logger = object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                            logger.createErrorLog(
                                message = "Server response parse body exception",
                                throwable = e,
                            )
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", body)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }
                        // Получение сообщения об ошибке
                        val errorMessage = errorResponse?.errors
                            ?.firstOrNull()
                            ?.value
                            ?.firstOrNull()
                            ?: response.status.description

                        Result2.Error(
                            message = errorMessage,
                            statusCode = response.status.value,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                        )
                    } else {
                        if (body.isEmpty()) {
                            throw Exception("Expected response body but got empty")
                        }
                        Result2.Success(ErrorMapper.Companion.gson.fromJson(body, object : TypeToken<PromoButtonResponse>() {}.type))
                    }
                } catch (error: Exception) {
                    // Body read errors, the empty-body case and Gson decoding failures all end up
                    // here, as in getPromoButton.
                    ErrorMapper.Companion.toErrorResult(error)
                }
            } catch (error: Throwable) {
                // Failures before the response exists, from the config lookup, URL building or the
                // request, are converted here.
                ErrorMapper.Companion.toErrorResult(error)
            }
        }

}
