/*
 * Fetches order data over HTTP with Ktor and turns each reply into a Result2: either a Success
 * holding the Gson-decoded JSON, or an Error with a message and status. Every method runs on the
 * injected dispatcher, reads the gateway name from the Flagr config, and builds the URL from the
 * value of endpointResolver.getAccessToken(), that name and a fixed path. The five JSON methods
 * handle replies in layers. A 2xx reply with a non-empty body is decoded into the response type, a
 * non-2xx reply is decoded as ErrorResponse to pick a message, a failure while reading or decoding
 * gives a default message, and anything thrown before the reply goes to ErrorMapper.toErrorResult.
 * The two download methods instead stream a 2xx body into a PDF file inside the given directory.
 * The class keeps no state between calls, so its methods can be called in any order.
 */
package ru.altavan.data_orders.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.cio.writeChannel
import io.ktor.utils.io.copyAndClose
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import app.auth2.ApiConfig as ErrorMessages
import app.orders.OrdersApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_orders.api.entity.request.OrdersAggregationType
import ru.altavan.data_orders.api.entity.response.InsuranceProviderResponse
import ru.altavan.data_orders.api.entity.response.OrderPaymentInfoResponse
import ru.altavan.data_orders.api.entity.response.OrderReceiptsResponse
import ru.altavan.data_orders.api.entity.response.OrderResponse
import ru.altavan.data_orders.api.entity.response.OrdersAggregationResponse
import ru.altavan.data_orders.api.entity.response.OrdersPageResponse

/**
 * Holds only the four injected collaborators. The Logger and ErrorMessages used on failure paths
 * are looked up from Koin when needed instead of being passed to the constructor.
 */
class OrdersRepositoryImpl(
    private val httpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher
) : OrdersApi {

    /**
     * Requests one page of the caller's orders. Example: getOrders(2, 20, "x") sends GET
     * <base>/<gateway>/api/v1/orders/my?cPage=2&iOnPage=20&order=x, and a 2xx JSON reply returns
     * Success with the decoded OrdersPageResponse.
     */
    override suspend fun getOrders(
        page: Int,
        onPage: Int,
        order: String
    ): Result2<OrdersPageResponse> = withContext(dispatcher) {
        // The outer try covers the config lookup, URL building and the request itself. Exceptions
        // from these, such as a network failure, are converted by ErrorMapper.toErrorResult, while
        // the inner try below deals only with the reply.
        try {
            // The gateway name is looked up on every call rather than stored in a field, so a
            // changed GatewayConfig takes effect on the next request.
            val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            // Plain string templates join the base, the gateway name and the path, so the slashes
            // written here are the only separators added between them.
            val url = "${endpointResolver.getAccessToken()}/$gatewayName/api/v1/orders/my"
            // The builder block appends query parameters to the URL parsed from the string, and
            // Ktor encodes their values.
            val response: HttpResponse = httpClient.get(url) {
                url {
                    // The page numbers are sent as decimal strings from toString and are passed
                    // through as given, including zero or negative values.
                    parameters.append("cPage", page.toString())
                    parameters.append("iOnPage", onPage.toString())
                    parameters.append("order", order)
                }
            }

            // Failures while reading or mapping the body fall back to a generic error message
            try {
                // The body is read as text before the status check. Both branches can then use the
                // same string, and the raw text is available for the log if the error body cannot
                // be parsed.
                val body = response.bodyAsText()

                // Only statuses 200 through 299 count as success. Any other status that reaches
                // this point goes to the error branch.
                if (response.status.value in 200..299) {
                    // An empty 2xx body, as in a 204 reply, counts as a failure. The exception
                    // thrown here is caught by the inner catch and becomes an Error with the
                    // default message and no status code.
                    if (body.isNotEmpty()) {
                        // The anonymous TypeToken subclass captures the target type as a
                        // java.lang.reflect.Type for Gson's fromJson.
                        val type = object : TypeToken<OrdersPageResponse>() {}.type
                        // If Gson cannot decode the body, for example because the JSON is
                        // malformed, the exception stays inside the inner try and also ends as the
                        // default-message Error.
                        Result2.Success(ErrorMapper.gson.fromJson(body, type))
                    } else {
                        throw Exception("Expected response body but got empty")
                    }
                } else {
                    // The error body is decoded as ErrorResponse only to pick a message and a
                    // code. Null here makes the status description the fallback. Gson also returns
                    // null for an empty string, so a bare 404 with no body gives the message "Not
                    // Found".
                    val errorResponse = try {
                        ErrorMapper.gson.fromJson(body, ErrorResponse::class.java)
                    } catch (cancellation: CancellationException) {
                        null
                    } catch (parseError: Throwable) {
                        // A new KoinComponent object resolves Logger only on this path. Because
                        // inject is lazy, the lookup happens when .logger is read.
                        val logger = object : KoinComponent {
                            val logger: Logger by inject()
                        }.logger
                        // The log records the raw body, request URL, method and status code so the
                        // unparseable reply can be inspected. send() runs before null is returned.
                        logger.createErrorLog("Server response parse body exception", parseError)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", body)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }
                    // The message is the first string in the value of the first entry in errors,
                    // otherwise the HTTP status description. Example: a 500 reply whose first
                    // entry has an empty value list gives "Internal Server Error".
                    // customServerExceptionCode is the enum name, or null when it is absent or the
                    // body was not parsed.
                    Result2.Error(
                        message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull() ?: response.status.description,
                        statusCode = response.status.value,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                    )
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so it does not become a default-message Error. It
                // leaves this block and is caught by the outer catch, which passes it to
                // ErrorMapper.toErrorResult.
                if (e is CancellationException) throw e
                // This Error carries only a message, taken from defaultMessage of the
                // ErrorMessages resolved from Koin. statusCode and customServerExceptionCode keep
                // Result2.Error's defaults.
                Result2.Error(
                    message = object : KoinComponent {
                        val errorMessages: ErrorMessages by inject()
                    }.errorMessages.defaultMessage
                )
            }
        } catch (e: Exception) {
            // ErrorMapper.toErrorResult decides which Result2 each exception type becomes.
            ErrorMapper.toErrorResult(e)
        }
    }

    /**
     * Fetches one order by id with no query parameters. Reply handling is the same as in
     * getOrders, with OrderResponse as the success type.
     */
    override suspend fun getOrder(orderId: String): Result2<OrderResponse> =
        withContext(dispatcher) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                // orderId is placed in the path as given. Example: "42" gives
                // <base>/<gateway>/api/v1/orders/my/42.
                val url = "${endpointResolver.getAccessToken()}/$gatewayName/api/v1/orders/my/$orderId"
                val response: HttpResponse = httpClient.get(url)

                try {
                    val body = response.bodyAsText()

                    if (response.status.value in 200..299) {
                        if (body.isNotEmpty()) {
                            val type = object : TypeToken<OrderResponse>() {}.type
                            Result2.Success(ErrorMapper.gson.fromJson(body, type))
                        } else {
                            // Here too an empty 2xx body becomes the default-message Error, not an
                            // Error with a status code.
                            throw Exception("Expected response body but got empty")
                        }
                    } else {
                        val errorResponse = try {
                            ErrorMapper.gson.fromJson(body, ErrorResponse::class.java)
                        } catch (cancellation: CancellationException) {
                            null
                        } catch (parseError: Throwable) {
                            val logger = object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                            logger.createErrorLog("Server response parse body exception", parseError)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", body)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }
                        // The status description is used only when no server message could be
                        // taken from errors.
                        Result2.Error(
                            message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                                ?: response.status.description,
                            statusCode = response.status.value,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                        )
                    }
                } catch (e: Exception) {
                    // A rethrown cancellation reaches the outer catch at the end of this method.
                    if (e is CancellationException) throw e
                    Result2.Error(
                        message = object : KoinComponent {
                            val errorMessages: ErrorMessages by inject()
                        }.errorMessages.defaultMessage
                    )
                }
            } catch (e: Exception) {
                ErrorMapper.toErrorResult(e)
            }
        }

    /**
     * Fetches aggregated order data for one OrdersAggregationType. Only the request differs from
     * the other JSON methods.
     */
    override suspend fun getAggregation(
        type: OrdersAggregationType
    ): Result2<OrdersAggregationResponse> = withContext(dispatcher) {
        try {
            val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val url = "${endpointResolver.getAccessToken()}/$gatewayName/api/v1/orders/aggregation"
            val response: HttpResponse = httpClient.get(url) {
                url {
                    // transportType carries the enum constant's name, so renaming a constant
                    // changes the value sent to the server.
                    parameters.append("transportType", type.name)
                }
            }

            try {
                val body = response.bodyAsText()

                if (response.status.value in 200..299) {
                    if (body.isNotEmpty()) {
                        // The variable is called responseType because the parameter already uses
                        // the name type.
                        val responseType = object : TypeToken<OrdersAggregationResponse>() {}.type
                        Result2.Success(ErrorMapper.gson.fromJson(body, responseType))
                    } else {
                        throw Exception("Expected response body but got empty")
                    }
                } else {
                    val errorResponse = try {
                        ErrorMapper.gson.fromJson(body, ErrorResponse::class.java)
                    } catch (cancellation: CancellationException) {
                        null
                    } catch (parseError: Throwable) {
                        val logger = object : KoinComponent {
                            val logger: Logger by inject()
                        }.logger
                        logger.createErrorLog("Server response parse body exception", parseError)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", body)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }
                    // A 4xx or 5xx reply keeps its status code here, unlike the default-message
                    // path below.
                    Result2.Error(
                        message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description,
                        statusCode = response.status.value,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result2.Error(
                    message = object : KoinComponent {
                        val errorMessages: ErrorMessages by inject()
                    }.errorMessages.defaultMessage
                )
            }
        } catch (e: Exception) {
            ErrorMapper.toErrorResult(e)
        }
    }

    /**
     * Fetches payment info for an order. The path sits under orderinfo rather than orders, and
     * error handling matches getOrders.
     */
    override suspend fun getPaymentInfo(orderId: String): Result2<OrderPaymentInfoResponse> =
        withContext(dispatcher) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                // Example: orderId "42" gives <base>/<gateway>/api/v1/orderinfo/42/info.
                val url = "${endpointResolver.getAccessToken()}/$gatewayName/api/v1/orderinfo/$orderId/info"
                val response: HttpResponse = httpClient.get(url)

                try {
                    val body = response.bodyAsText()

                    if (response.status.value in 200..299) {
                        if (body.isNotEmpty()) {
                            val type = object : TypeToken<OrderPaymentInfoResponse>() {}.type
                            Result2.Success(ErrorMapper.gson.fromJson(body, type))
                        } else {
                            throw Exception("Expected response body but got empty")
                        }
                    } else {
                        val errorResponse = try {
                            ErrorMapper.gson.fromJson(body, ErrorResponse::class.java)
                        } catch (cancellation: CancellationException) {
                            null
                        } catch (parseError: Throwable) {
                            val logger = object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                            logger.createErrorLog("Server response parse body exception", parseError)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", body)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }
                        // The server message, the status code and the custom exception code all
                        // come from this one non-2xx reply.
                        Result2.Error(
                            message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                                ?: response.status.description,
                            statusCode = response.status.value,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                        )
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    Result2.Error(
                        message = object : KoinComponent {
                            val errorMessages: ErrorMessages by inject()
                        }.errorMessages.defaultMessage
                    )
                }
            } catch (e: Exception) {
                ErrorMapper.toErrorResult(e)
            }
        }

    /**
     * Fetches the insurance provider for an order. This is the only endpoint here on the api/v2
     * path.
     */
    override suspend fun getInsuranceProvider(orderId: String): Result2<InsuranceProviderResponse> =
        withContext(dispatcher) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                // Example: orderId "42" gives <base>/<gateway>/api/v2/insurance/by_order/42.
                val url = "${endpointResolver.getAccessToken()}/$gatewayName/api/v2/insurance/by_order/$orderId"
                val response: HttpResponse = httpClient.get(url)

                try {
                    val body = response.bodyAsText()

                    if (response.status.value in 200..299) {
                        if (body.isNotEmpty()) {
                            val type = object : TypeToken<InsuranceProviderResponse>() {}.type
                            Result2.Success(ErrorMapper.gson.fromJson(body, type))
                        } else {
                            throw Exception("Expected response body but got empty")
                        }
                    } else {
                        val errorResponse = try {
                            ErrorMapper.gson.fromJson(body, ErrorResponse::class.java)
                        } catch (cancellation: CancellationException) {
                            null
                        } catch (parseError: Throwable) {
                            val logger = object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                            logger.createErrorLog("Server response parse body exception", parseError)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", body)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }
                        // The message is chosen by the same rule as in the other JSON methods: the
                        // first server error string, otherwise the status description.
                        Result2.Error(
                            message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                                ?: response.status.description,
                            statusCode = response.status.value,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                        )
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    Result2.Error(
                        message = object : KoinComponent {
                            val errorMessages: ErrorMessages by inject()
                        }.errorMessages.defaultMessage
                    )
                }
            } catch (e: Exception) {
                ErrorMapper.toErrorResult(e)
            }
        }

    /**
     * Fetches the receipt list for an order from the paymentinfo path, with the same reply
     * handling as getOrders.
     */
    override suspend fun getReceipts(orderId: String): Result2<OrderReceiptsResponse> =
        withContext(dispatcher) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                // Example: orderId "42" gives <base>/<gateway>/api/v1/paymentinfo/42/receipts.
                val url = "${endpointResolver.getAccessToken()}/$gatewayName/api/v1/paymentinfo/$orderId/receipts"
                val response: HttpResponse = httpClient.get(url)

                try {
                    val body = response.bodyAsText()

                    if (response.status.value in 200..299) {
                        if (body.isNotEmpty()) {
                            val type = object : TypeToken<OrderReceiptsResponse>() {}.type
                            Result2.Success(ErrorMapper.gson.fromJson(body, type))
                        } else {
                            throw Exception("Expected response body but got empty")
                        }
                    } else {
                        val errorResponse = try {
                            ErrorMapper.gson.fromJson(body, ErrorResponse::class.java)
                        } catch (cancellation: CancellationException) {
                            null
                        } catch (parseError: Throwable) {
                            val logger = object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                            logger.createErrorLog("Server response parse body exception", parseError)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", body)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }
                        Result2.Error(
                            message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                                ?: response.status.description,
                            statusCode = response.status.value,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                        )
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    Result2.Error(
                        message = object : KoinComponent {
                            val errorMessages: ErrorMessages by inject()
                        }.errorMessages.defaultMessage
                    )
                }
            } catch (e: Exception) {
                // Like the other JSON methods, exceptions thrown before the reply was read end
                // here.
                ErrorMapper.toErrorResult(e)
            }
        }

    /**
     * Saves the body returned by the api/v1/insurance/<orderId> path into a PDF file. destination
     * is used as a directory.
     */
    override suspend fun downloadReceiptFile(orderId: String, destination: File): Result2<File> =
        withContext(dispatcher) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                val url = "${endpointResolver.getAccessToken()}/$gatewayName/api/v1/insurance/$orderId"
                val response: HttpResponse = httpClient.get(url)
                // A non-2xx status returns at once with the status description and code. Unlike
                // the JSON methods, the body is not read or parsed and no file is created.
                if (response.status.value !in 200..299) {
                    return@withContext Result2.Error(
                        message = response.status.description,
                        statusCode = response.status.value
                    )
                }

                // Example: destination /cache and orderId "7" give /cache/insurance-pdf-7.pdf.
                val file = File(destination, "insurance-pdf-${orderId}.pdf")

                // The body is streamed rather than read into memory as text. copyAndClose copies
                // until the response channel ends, then closes the file's write channel.
                val channel = response.bodyAsChannel()
                channel.copyAndClose(file.writeChannel())

                // Success carries the File object. Every thrown failure, including file I/O, goes to
                // ErrorMapper.toErrorResult.
                Result2.Success(file)
            } catch (e: Exception) {
                // Network errors and file errors both end here, and so does any exception thrown
                // while copying the body.
                ErrorMapper.toErrorResult(e)
            }
        }

    /**
     * Works like downloadReceiptFile, but it reads from orderinfo/<orderId>/receipt and names the
     * file with a receipt-pdf prefix.
     */
    override suspend fun downloadOrderFile(orderId: String, destination: File): Result2<File> =
        withContext(dispatcher) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                val url = "${endpointResolver.getAccessToken()}/$gatewayName/api/v1/orderinfo/$orderId/receipt"
                val response: HttpResponse = httpClient.get(url)
                // Statuses outside 200..299 return early, before any file is opened.
                if (response.status.value !in 200..299) {
                    return@withContext Result2.Error(
                        message = response.status.description,
                        statusCode = response.status.value
                    )
                }

                // Example: destination /cache and orderId "7" give /cache/receipt-pdf-7.pdf.
                val file = File(destination, "receipt-pdf-${orderId}.pdf")

                val channel = response.bodyAsChannel()
                // copyAndClose finishes before Success is built, so the returned file already
                // holds the whole body.
                channel.copyAndClose(file.writeChannel())

                // Success carries the same File built from destination and orderId, so callers
                // open it from there.
                Result2.Success(file)
            } catch (e: Exception) {
                // Any exception from the request, the stream or the file write becomes a Result2
                // through ErrorMapper.toErrorResult.
                ErrorMapper.toErrorResult(e)
            }
        }
}
