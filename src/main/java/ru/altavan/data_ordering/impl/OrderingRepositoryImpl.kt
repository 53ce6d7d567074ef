/*
 * Implements OrderApi as suspend HTTP calls to an ordering gateway, each returning a Result2
 * instead of throwing. Most calls look up the gateway name in the flagr GatewayConfig, put a
 * prefix from endpointResolver in front of it, send the request through the shared Ktor
 * HttpClient, and map the reply the same way. A 2xx status (or a listed extra code) is parsed as
 * the success type. Other statuses are parsed as ErrorResponse to pick a message and a custom
 * code. Read or parse failures become a default message, and earlier failures go to an ErrorMapper
 * function. getActivities also writes activity counts to AppDataStore, and the finish-related
 * calls hand off to separate helpers.
 */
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
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.auth2.toErrorResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger
import ru.altavan.data_ordering.api.entity.RentEndPhotoBody
import android.util.Log
import app.datastore.AppDataStore
import ru.altavan.data_ordering.api.entity.ActivitiesResponse
import ru.altavan.data_ordering.api.entity.ActivityStatus
import app.auth2.ApiConfig
import app.auth2.ApiConfig as ErrorMessageProvider
import configuration.api.KeyValueStorage
import order.api.OrderApi
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineDispatcher
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel
import ru.altavan.data_ordering.api.entity.OrderRequestBody
import ru.altavan.data_ordering.api.entity.AvailableUserProblemsResponse
import java.lang.reflect.Type
import ru.altavan.data_ordering.api.entity.BookingRequest
import ru.altavan.data_ordering.api.entity.BookingResponse
import ru.altavan.data_ordering.api.entity.CancelBookRequest
import ru.altavan.data_ordering.api.entity.OrderTransportResponse
import ru.altavan.data_ordering.api.entity.FinishOrderResponse
import ru.altavan.data_ordering.api.entity.Location
import ru.altavan.data_ordering.api.entity.RentFinishAllowEntity
import ru.altavan.data_ordering.api.entity.UserProblemsReport
import ru.altavan.data_ordering.api.entity.ActivationCancelBody

/**
 * The constructor dependencies are shared by every call. httpClient sends the requests.
 * endpointResolver supplies the URL prefix and flagrConfigRepository the gateway segment.
 * dispatcher is the context most calls switch to. dataStoreRepository receives the counts written
 * by getActivities. referralRepository is read by vehicle or transport id before booking and
 * ordering.
 */
internal class OrderingRepositoryImpl(
    internal val httpClient: HttpClient,
    internal val endpointResolver: AuthRepository,
    internal val flagrConfigRepository: FlagrConfigRepository,
    internal val dispatcher: CoroutineDispatcher,
    internal val dataStoreRepository: AppDataStore,
    internal val referralRepository: KeyValueStorage,
) : OrderApi {

    /**
     * Has no override modifier and runs on the caller's context; getRentCost is the entry point
     * that moves it onto the injected dispatcher. It sends GET
     * {prefix}/{gateway}/api/v1/order/verify/{id}, adds the location as query parameters and maps
     * a non-empty 2xx body to RentCostResponse.
     */
    suspend fun fetchRentCost(
        id: String,
        latitude: Double,
        longitude: Double,
        accuracy: Float?
    ): Result2<RentCostResponse> {
        // Failures before a response exists end in the outer catch and become a Result2 through
        // ErrorMapper.toErrorResult. These include the config lookup, reading the prefix and the
        // network call itself.
        return try {
            val gatewayConfig = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
            // Removes every "S." in the id, not only a leading one. For example "S.1042" becomes
            // "1042", and "AS.S.7" becomes "A7".
            val normalizedId = id.replace("S.", "")

            // With prefix P, gateway gw and normalized id 1042, the result is
            // "P/gw/api/v1/order/verify/1042". GET_RENT_COST_PATH supplies the slashes on both
            // sides of verify.
            val url = buildString {
                append(endpointResolver.getAccessToken())
                append("/")
                append(gatewayConfig.name)
                append(GET_RENT_COST_PATH)
                append(normalizedId)
            }

            val builder = HttpRequestBuilder()
            builder.url(url)
            // The string URL is set first. This lambda then edits the same URLBuilder, so the
            // query parameters are added on top of the parsed path.
            builder.url {
                addLocation(latitude, longitude, accuracy)
            }
            builder.method = HttpMethod.Get
            // Ktor executes the request and returns the response. The body is read afterwards with
            // bodyAsText inside the inner try.
            val response = HttpStatement(builder, httpClient).execute()

            // Status codes accepted as success in addition to 2xx
            val successCodes = intArrayOf()
            // Any exception thrown in this block ends in the default error message and not the
            // outer ErrorMapper path. This includes the explicit empty-body one and any Gson
            // failure.
            try {
                val body = response.bodyAsText(Charsets.UTF_8)
                // successCodes is empty, so only 200 through 299 count as success. A code added to
                // that array would also be parsed as RentCostResponse.
                if (response.status.value in 200..299 || response.status.value in successCodes) {
                    // A 2xx reply with an empty body is not accepted for this typed response. The
                    // thrown Exception is caught below and gives the default message.
                    if (body.isEmpty()) throw Exception("Expected response body but got empty")
                    // The anonymous TypeToken subclass keeps the full generic type at runtime so
                    // Gson can build the declared class.
                    val type = object : TypeToken<RentCostResponse>() {}.type
                    Result2.Success(ErrorMapper.gson.fromJson<RentCostResponse>(body, type))
                } else {
                    // An unparsable error body is reported and the status description is used instead
                    val errorResponse: ErrorResponse? = try {
                        // Gson returns null for an empty string, so an empty error body gives a
                        // null errorResponse without logging.
                        ErrorMapper.gson.fromJson(body, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        // A cancellation thrown while parsing is not logged. It yields null, the
                        // same as an unreadable body.
                        null
                    } catch (e: Throwable) {
                        // A new GetRentCostLoggerHolder is built on each parse failure, so Koin
                        // resolves the Logger only on this path. The log records the raw body, the
                        // request URL and method, and the status code.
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
                    // If the first errors entry has value ["Vehicle busy"], the message is
                    // "Vehicle busy". A null body, an empty errors list or an empty value list
                    // falls back to the status description, such as "Not Found" for 404.
                    val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description
                    // Only the name of the custom server exception code is passed on. It is null
                    // when the body had none or could not be parsed.
                    val customCode = errorResponse?.customServerExceptionCode?.name
                    // The HTTP status code goes into the Error, so callers can tell server
                    // rejections apart from the default-message errors below, which carry no code.
                    Result2.Error(message, statusCode, customServerExceptionCode = customCode)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine still stops. The rethrown exception
                // then reaches the outer catch, where ErrorMapper.toErrorResult receives it.
                if (e is CancellationException) throw e
                // A fresh GetRentCostServiceHolder resolves ApiConfig lazily. Its default error
                // message becomes an Error with no status code.
                Result2.Error(GetRentCostServiceHolder().service.getDefaultErrorMessage())
            }
        } catch (e: Exception) {
            // Failures here come from before or during the request, not from the response mapping.
            // ErrorMapper decides the message and code.
            ErrorMapper.toErrorResult(e)
        }
    }

    /**
     * Writes each value with Double or Float toString. 55.75 is sent as "55.75" and 0.00001 as
     * "1.0E-5". Accuracy is left out entirely when it is null. For example, latitude 55.75,
     * longitude 37.61 and accuracy 12.5 give ?latitude=55.75&longitude=37.61&accuracy=12.5.
     */
    private fun URLBuilder.addLocation(latitude: Double, longitude: Double, accuracy: Float?) {
        parameters.append("latitude", latitude.toString())
        parameters.append("longitude", longitude.toString())
        accuracy?.let {
            parameters.append("accuracy", accuracy.toString())
        }
    }

    private companion object {
        /**
         * Starts and ends with a slash so the gateway name before it and the id after it join
         * directly.
         */
        private const val GET_RENT_COST_PATH = "/api/v1/order/verify/"
    }

    /**
     * Switches to Dispatchers.IO instead of the injected dispatcher. It posts a RentEndPhotoBody
     * with the order id and the base64 image as JSON to /api/v2/order/photo. A 2xx reply with an
     * empty body counts as success.
     */
    override suspend fun uploadPhoto(orderId: String, imgDataBase64: String): Result2<Unit> =
        withContext(Dispatchers.IO) {
            try {
                val body = RentEndPhotoBody(orderId, imgDataBase64)
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                // post with a URL string sends a POST. The lambda only adds the JSON content type
                // and the body, which the client's content negotiation has to serialize.
                val response = httpClient.post(
                    "${endpointResolver.getAccessToken()}/$gatewayName/api/v2/order/photo",
                ) {
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }
                try {
                    val text = response.bodyAsText(Charsets.UTF_8)
                    // Empty, so only 200 through 299 are treated as success.
                    val successCodes = intArrayOf()
                    val code = response.status.value
                    if (code in 200 until 300 || successCodes.contains(response.status.value)) {
                        // Unit responses accept an empty body. return@withContext leaves the whole
                        // IO block with Success(Unit).
                        if (text.isEmpty()) return@withContext Result2.Success(Unit)
                        val type = object : TypeToken<Unit>() {}.type
                        // A non-empty body is still given to Gson with the Unit type. If Gson
                        // throws, the inner catch returns the default error message.
                        val result: Unit = ErrorMapper.gson.fromJson<Unit>(text, type)
                        Result2.Success(result)
                    } else {
                        val errorResponse = try {
                            ErrorMapper.gson.fromJson(text, ErrorResponse::class.java)
                        } catch (ex: CancellationException) {
                            null
                        } catch (ex: Throwable) {
                            // Report the unparsable error body before falling back to the status text
                            val logger = object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                            logger.createErrorLog("Server response parse body exception", ex)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", text)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }

                        // The status code is read again for the Error. The message follows the
                        // same rule as the other calls: the first value of the first error entry,
                        // or else the status description.
                        val statusCode = response.status.value
                        val message =
                            errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                                ?: response.status.description
                        val customExceptionCode =
                            errorResponse?.customServerExceptionCode?.name

                        Result2.Error(message, statusCode, customServerExceptionCode = customExceptionCode)
                    }
                } catch (ex: Exception) {
                    if (ex is CancellationException) throw ex
                    // The anonymous KoinComponent injects ApiConfig lazily for its default error
                    // message. This path sets no status code.
                    val service = object : KoinComponent {
                        val service: ApiConfig by inject()
                    }.service
                    Result2.Error(service.getDefaultErrorMessage())
                }
            } catch (ex: Exception) {
                // Outer failures from the config lookup or the network call go through the
                // imported toErrorResult extension.
                ex.toErrorResult()
            }
        }

    /**
     * Fetches GET {prefix}/{gateway}/api/v2/activity. On success it stores the activity limit and
     * the current count in AppDataStore, then returns the same Success. Error results return early
     * and leave the stored values unchanged.
     */
    override suspend fun getActivities(): Result2<ActivitiesResponse> {
        return withContext(dispatcher) {
            try {
                val gatewayConfig = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
                val serviceName = gatewayConfig.name
                val baseUrl = endpointResolver.getAccessToken()
                val requestPath = "${baseUrl}/${serviceName}/api/v2/activity"
                // GET request
                val response = HttpStatement(HttpRequestBuilder().apply {
                    // Sets the string URL, then the method. The request has no body.
                    url(requestPath)
                    method = HttpMethod.Get
                }, httpClient).execute()
                // status codes accepted besides 2xx
                val successCodes = intArrayOf()
                // The mapping is stored in result instead of returned, so a Success can go on to
                // the data store updates below.
                val result: Result2<ActivitiesResponse> = try {
                    val body = response.bodyAsText(Charsets.UTF_8)
                    val statusCode = response.status.value
                    // successCodes is empty here too, so the check is only 200 through 299.
                    if (statusCode in 200..299 || successCodes.contains(response.status.value)) {
                        if (body.isEmpty()) {
                            // An empty 2xx body is rejected. The inner catch turns this into the
                            // default message, so nothing is written to the data store.
                            throw Exception("Expected response body but got empty")
                        }
                        val type = object : TypeToken<ActivitiesResponse>() {}.type
                        // Gson builds the ActivitiesResponse whose maxActivityCount and activities
                        // are read below.
                        Result2.Success(ErrorMapper.gson.fromJson<ActivitiesResponse>(body, type))
                    } else {
                        response.status.value
                        val errorResponse: ErrorResponse? = try {
                            // An unparsable body is logged below. An empty body makes Gson return
                            // null and skips the log.
                            ErrorMapper.gson.fromJson(body, ErrorResponse::class.java)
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
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }
                        val errorCode = response.status.value
                        // Uses the first value of the first error entry, falling back to
                        // response.status.description when the body gave none.
                        val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull() ?: response.status.description
                        // The error carries the HTTP status and the name of the custom code. Its
                        // message is the first error value or, when there is none, the status
                        // description.
                        Result2.Error(message, errorCode, customServerExceptionCode = errorResponse?.customServerExceptionCode?.name)
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    // ErrorMessageProvider is an import alias for ApiConfig, so this injects the
                    // same type as the service holders. This path calls getDefaultMessage.
                    val message = object : KoinComponent {
                        val errorMessageProvider: ErrorMessageProvider by inject()
                    }.errorMessageProvider.getDefaultMessage()
                    Result2.Error(message)
                }
                // Any Error, including the default-message one, returns from withContext here.
                // Only Success reaches the data store writes below.
                val activityCount = when (result) {
                    is Result2.Error -> return@withContext result
                    is Result2.Success -> result.data
                }
                // A null maxActivityCount leaves the stored maximum as it was. Otherwise the value
                // is converted with toInt before it is stored.
                activityCount.maxActivityCount?.let {
                    dataStoreRepository.setMaxActivityCount(it.toInt())
                }
                // Counts the activities whose status is not BOOKING. A list with one BOOKING and
                // two other entries gives 2. A null list gives 0, and that 0 is still stored.
                val count = activityCount.activities?.count { it.status != ActivityStatus.BOOKING } ?: 0
                dataStoreRepository.setCurrentActivityCount(count)
                // The original Success is returned unchanged after the side effects.
                result
            } catch (e: Exception) {
                // Outer failures are written to the Android log under the tag "Error" before
                // mapping. The data store calls above sit inside this same try.
                Log.e("Error", "", e)
                ErrorMapper.toErrorResult(e)
            }
        }
    }

    /**
     * Posts an OrderRequestBody with the id and bike coordinates as JSON to
     * {prefix}/{gateway}/api/v1/order/resume. A 2xx reply becomes Success(Unit), and an empty body
     * is accepted.
     */
    override suspend fun confirmReservation(
        id: String,
        bikeCoords: MapCoordinatesModel,
        qrScanned: Boolean
    ): Result2<Unit> {
        return withContext(dispatcher) {
            try {
                // order holds the gateway name from GatewayConfig, which is the second URL
                // segment.
                val  order =  flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                val url = "${endpointResolver.getAccessToken()}/$order/api/v1/order/resume"

                // The request is configured entirely inside the lambda: the URL, the JSON content
                // type and the body.
                val response = httpClient.post {
                    method = HttpMethod.Post
                    url(url)
                    contentType(ContentType.Application.Json)
                    setBody(
                        OrderRequestBody(
                            id,
                            bikeCoords.latitude,
                            bikeCoords.longitude,
                            false
                        )
                    )
                }

                // Failures while reading or mapping the response end in a generic error
                try {
                    // Empty, so only 2xx is success here.
                    val additionalSuccessCodes = intArrayOf()
                    val body = response.bodyAsText(Charsets.UTF_8)
                    if (response.status.value in 200..299 || response.status.value in additionalSuccessCodes) {
                        if (body.isEmpty()) {
                            // Empty success body: the function returns Success(Unit) straight from
                            // withContext.
                            return@withContext Result2.Success(Unit)
                        }
                        val type = object : TypeToken<Unit>() {}.type
                        // A non-empty 2xx body is parsed as Unit. The function returns right here,
                        // so the code below runs only for non-success statuses.
                        return@withContext Result2.Success(ErrorMapper.getGson().fromJson<Unit>(body, type))
                    }

                    // Reached only for statuses outside 2xx, since both success paths return
                    // above.
                    val errorResponse: ErrorResponse? = try {
                        ErrorMapper.getGson().fromJson(body, ErrorResponse::class.java)
                    } catch (ex: CancellationException) {
                        null
                    } catch (ex: Throwable) {
                        // A LoggerHolder is built on each parse failure to obtain the Logger for
                        // this report.
                        val logger = LoggerHolder().getLogger()
                        logger.createErrorLog("Server response parse body exception", ex)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", body)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }

                    // The first error value wins. For example, errors
                    // [{value:["A","B"]},{value:["C"]}] give "A". Without one, the status
                    // description is used.
                    val message =
                        errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description
                    Result2.Error(
                        message = message,
                        statusCode = response.status.value,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                    )
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    // The default message comes from ApiHolder. There is no status code, so these
                    // errors differ from server rejections.
                    Result2.Error(
                        message = ApiHolder().getApi().getDefaultMessage()
                    )
                }
            } catch (e: Exception) {
                // Config, network or serialization failures before the response is read are mapped
                // by ErrorMapper.
                ErrorMapper.toErrorResult(e)
            }
        }
    }

    /**
     * Sends GET {prefix}/{gateway}/api/v1/userproblems. Here the prefix comes from
     * endpointResolver.getBaseUrl(). It needs a non-empty 2xx body, parsed as
     * AvailableUserProblemsResponse.
     */
    override suspend fun getAvailableUserProblems(): Result2<AvailableUserProblemsResponse> =
        withContext(dispatcher) {
            try {
                val gatewayConfig =
                    flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
                val gatewayName = gatewayConfig.name

                val requestUrl = "${endpointResolver.getBaseUrl()}/$gatewayName/api/v1/userproblems"
                val requestBuilder = HttpRequestBuilder()
                requestBuilder.url(requestUrl)
                requestBuilder.method = HttpMethod.Get
                // The request is built on a separate HttpRequestBuilder with no body and runs
                // through HttpStatement.execute.
                val response = HttpStatement(requestBuilder, httpClient).execute()

                // Status codes accepted as success in addition to 2xx
                val successCodes = intArrayOf()
                try {
                    val rawBody = response.bodyAsText(Charsets.UTF_8)
                    // 200 until 300 is the same range as 200..299. successCodes is empty.
                    if (response.status.value in 200 until 300 || successCodes.contains(response.status.value)) {
                        if (rawBody.isEmpty()) {
                            // An empty success body is rejected. The inner catch turns the
                            // exception into the default message.
                            throw Exception("Expected response body but got empty")
                        }
                        val type: Type = object : TypeToken<AvailableUserProblemsResponse>() {}.type
                        // The explicit Type from the TypeToken is passed so Gson creates the
                        // response class.
                        Result2.Success(ErrorMapper.gson.fromJson<AvailableUserProblemsResponse>(rawBody, type))
                    } else {
                        val errorResponse = try {
                            ErrorMapper.gson.fromJson(rawBody, ErrorResponse::class.java)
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
                        // The trailing comma form still passes the message and status positionally
                        // and the custom code by name.
                        Result2.Error(
                            message,
                            statusCode,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                        )
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    val message = object : KoinComponent {
                        val errorMessageProvider: ErrorMessageProvider by inject()
                    }.errorMessageProvider.getDefaultMessage()
                    // This Error carries only the default message from the injected
                    // ErrorMessageProvider.
                    Result2.Error(message)
                }
            } catch (e: Exception) {
                ErrorMapper.toErrorResult(e)
            }
        }

    /**
     * The OrderApi entry point for the rent cost. It moves fetchRentCost onto the injected
     * dispatcher and passes the identifier and location through unchanged.
     */
    override suspend fun getRentCost(
        identifier: String,
        latitude: Double,
        longitude: Double,
        accuracy: Float?,
    ): Result2<RentCostResponse> = withContext(dispatcher) {
        fetchRentCost(identifier, latitude, longitude, accuracy)
    }

    /**
     * Posts a BookingRequest to {prefix}/{gateway}/api/v1/booking/make, where the prefix comes
     * from getBaseUrl(). There is no list of extra codes: only 200..299 is success, and it needs a
     * non-empty body parsed as BookingResponse.
     */
    override suspend fun createBooking(id: String, lat: Double, lon: Double): Result2<BookingResponse> = withContext(dispatcher) {
        val identifier = id
        val latitude = lat
        val longitude = lon
        try {
            // The value stored in referralRepository under the vehicle id becomes the fourth
            // BookingRequest field. It is read before the config lookup, so a failure here also
            // ends in ErrorMapper.
            val referral = referralRepository.read(identifier)
            val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val response = httpClient.post("${endpointResolver.getBaseUrl()}/$gatewayName/api/v1/booking/make") {
                contentType(ContentType.Application.Json)
                setBody(BookingRequest(identifier, latitude, longitude, referral))
            }
            try {
                val body = response.bodyAsText(Charsets.UTF_8)
                val status = response.status.value
                // Any status outside 200..299 goes to the error branch, including 3xx replies that
                // reach this point.
                if (status in 200..299) {
                    if (body.isEmpty()) {
                        // A 2xx reply with an empty body becomes the default error message through
                        // the inner catch.
                        throw Exception("Expected response body but got empty")
                    }
                    Result2.Success(
                        data = ErrorMapper.getGson().fromJson<BookingResponse>(body, object : TypeToken<BookingResponse>() {}.type),
                    )
                } else {
                    // An error body that cannot be parsed is logged and treated as absent
                    val errorBody = try {
                        ErrorMapper.getGson().fromJson(body, ErrorResponse::class.java)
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
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }
                    // The message prefers the first server error value. The status code and the
                    // custom code name are passed as named arguments.
                    Result2.Error(
                        message = errorBody?.errors?.firstOrNull()?.value?.firstOrNull() ?: response.status.description,
                        statusCode = response.status.value,
                        customServerExceptionCode = errorBody?.customServerExceptionCode?.name,
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                // Failures while reading or mapping the response fall back to a generic message
                Result2.Error(
                    message = object : KoinComponent {
                        // The injected ErrorMessageProvider, the ApiConfig alias, supplies
                        // getDefaultErrorMessage. This Error has no status code.
                        val errorMessageProvider: ErrorMessageProvider by inject()
                    }.errorMessageProvider.getDefaultErrorMessage(),
                )
            }
        } catch (e: Exception) {
            // Failures while reading the referral, loading the config or sending the request are
            // mapped by ErrorMapper.
            ErrorMapper.toErrorResult(e)
        }
    }

    /**
     * Posts a CancelBookRequest with the id as vehicleIdentifier to
     * {prefix}/{gateway}/api/v1/booking/cancel. Unlike the others, this call checks the error case
     * first and returns early. Everything after that check is the success path.
     */
    override suspend fun cancelBooking(id: String): Result2<Unit> = withContext(dispatcher) {
        val bookingId = id
        try {
            val gatewayName = flagrConfigRepository
                .getFlagrConfig(GatewayConfig::class.java).name

            val baseUrl = endpointResolver.getAccessToken()

            // The URL, content type and body are all set inside the post lambda.
            val response = httpClient.post {
                method = HttpMethod.Post
                url("$baseUrl/$gatewayName/api/v1/booking/cancel")
                contentType(ContentType.Application.Json)
                setBody(CancelBookRequest(vehicleIdentifier = bookingId))
            }

            // Failures while reading or mapping the response fall back to the default error message.
            try {
                // Empty, so the success set is exactly 200..299.
                val successCodes = intArrayOf()
                val rawBody = response.bodyAsText(Charsets.UTF_8)
                val statusCode = response.status.value

                // Inverted test: a status outside 2xx and not in successCodes is an error. For
                // example, 409 enters this branch, while 204 skips to the success handling below.
                if (statusCode !in 200..299 && !successCodes.contains(statusCode)) {
                    // A body that cannot be parsed as ErrorResponse is logged and treated as absent.
                    val errorResponse = try {
                        ErrorMapper.gson.fromJson(rawBody, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (error: Throwable) {
                        // A LoggerHolder is built on each parse failure to obtain the Logger for
                        // this report.
                        val logger = LoggerHolder().getLogger()
                        logger.createErrorLog("Server response parse body exception", error)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", rawBody)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }

                    val errorMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description

                    // return@withContext leaves the whole block, so the success handling below
                    // never sees an error status.
                    return@withContext Result2.Error(
                        message = errorMessage,
                        statusCode = response.status.value,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                    )
                }

                // On success an empty body, such as a 204 reply, gives Success(Unit). A non-empty
                // one is parsed as Unit, and a Gson failure there ends in the default message.
                if (rawBody.isEmpty()) {
                    Result2.Success(Unit)
                } else {
                    Result2.Success(
                        ErrorMapper.gson.fromJson<Unit>(rawBody, object : TypeToken<Unit>() {}.type)
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                // The default message comes from ApiHolder, with no status code.
                Result2.Error(message = ApiHolder().getApi().getDefaultMessage())
            }
        } catch (e: Exception) {
            ErrorMapper.toErrorResult(e)
        }
    }

    /**
     * Posts a full OrderRequestBody to {prefix}/{gateway}/api/v1/order/make and parses
     * OrderTransportResponse. Besides 2xx, the statuses 429 and 400 also take the success parsing
     * path.
     */
    override suspend fun orderTransport(
        transportId: String,
        userLocation: MapCoordinatesModel,
        qrCodeScanned: Boolean,
        hasInsurance: Boolean,
        rate: String,
        promoCode: String,
        mtsCashbackEnabled: Boolean,
    ): Result2<OrderTransportResponse> = withContext(dispatcher) {
        try {
            // The value stored in referralRepository under the transport id is placed in the order
            // body as userId.
            val userId = referralRepository.read(transportId)

            val gatewaySettings: GatewayConfig = flagrConfigRepository.getFlagrConfig(
                GatewayConfig::class.java
            )

            val requestUrl = "${endpointResolver.getAccessToken()}/${gatewaySettings.name}/api/v1/order/make"

            // Build the order request with a JSON body
            val requestBuilder = HttpRequestBuilder().apply {
                method = HttpMethod.Post
                url(requestUrl)
                contentType(ContentType.Application.Json)
                // OrderRequestBody is built positionally from nine values here. The other calls
                // pass four. promoCode is placed before rate, the reverse of their order in the
                // parameter list, so any reordering must follow the body's constructor.
                setBody(
                    OrderRequestBody(
                        transportId,
                        userLocation.latitude,
                        userLocation.longitude,
                        qrCodeScanned,
                        hasInsurance,
                        userId,
                        mtsCashbackEnabled,
                        promoCode,
                        rate,
                    )
                )
                method = HttpMethod.Post
            }

            // The builder carries the method, URL, content type and body, and HttpStatement runs
            // it on the shared client.
            val response = HttpStatement(requestBuilder, httpClient).execute()
            // Besides 2xx, these status codes still carry an order response body
            val validErrorStatusCodes = intArrayOf(429, 400)
            try {
                val bodyText = response.bodyAsText(Charsets.UTF_8)

                // A 429 or 400 with a JSON body becomes Result2.Success holding an
                // OrderTransportResponse, not Result2.Error. A 429 or 400 with an empty body
                // throws below and gives the default message. Other non-2xx statuses fall to the
                // ErrorResponse branch.
                if (response.status.value in 200..299 || response.status.value in validErrorStatusCodes) {
                    if (bodyText.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }

                    // The same Gson parse is used for 2xx, 400 and 429 bodies, so
                    // OrderTransportResponse has to accept both shapes.
                    val orderResponse = ErrorMapper.gson.fromJson<OrderTransportResponse>(
                        bodyText,
                        object : TypeToken<OrderTransportResponse>() {}.type,
                    )
                    Result2.Success(orderResponse)
                } else {
                    val errorResponse = try {
                        ErrorMapper.gson.fromJson(bodyText, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        // A LoggerHolder is built on each parse failure to obtain the Logger for
                        // this report.
                        val logger = LoggerHolder().getLogger()
                        logger.createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", bodyText)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }

                    val httpStatusCode = response.status.value
                    val errorMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description

                    // Error for statuses other than 2xx, 400 and 429, such as 404 or 500. It
                    // carries the status code and the name of the custom code.
                    Result2.Error(
                        message = errorMessage,
                        statusCode = httpStatusCode,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                    )
                }
            } catch (exception: Exception) {
                if (exception is CancellationException) throw exception
                Result2.Error(ApiHolder().getApi().getDefaultErrorMessage())
            }
        } catch (error: Exception) {
            // Outer failures go through the imported toErrorResult extension.
            error.toErrorResult()
        }
    }

    /**
     * Posts an OrderRequestBody with the identifier and user coordinates to
     * {prefix}/{gateway}/api/v1/order/wait. A 2xx reply becomes Success(Unit). Every branch inside
     * leaves with return@withContext.
     */
    override suspend fun unlockTransport(
        identifier: String,
        userCoordinates: MapCoordinatesModel,
        qrScanned: Boolean
    ): Result2<Unit> = withContext(dispatcher) {
        try {
            // Inside let, the config object is named response. The HTTP response declared below
            // shadows that name. The URL is built before the shadowing, so it still reads the
            // gateway name from the config.
            flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).let { response ->
                val url = "${endpointResolver.getAccessToken()}/${response.name}/api/v1/order/wait"
                val response = httpClient.post {
                    method = HttpMethod.Post
                    url(url)
                    contentType(ContentType.Application.Json)
                    setBody(
                        OrderRequestBody(
                            identifier,
                            userCoordinates.latitude,
                            userCoordinates.longitude,
                            false
                        )
                    )
                }
                // Failures while reading or parsing the response end in a generic error
                try {
                    val bodyText = response.bodyAsText(Charsets.UTF_8)
                    val code = response.status.value
                    // There is no extra success code list: only 200..299 succeeds.
                    if (code in 200..299) {
                        if (bodyText.isEmpty()) {
                            // An empty 2xx body returns Success(Unit) at once.
                            return@withContext Result2.Success(Unit)
                        }
                        val type: Type = object : TypeToken<Unit>() {}.type
                        return@withContext Result2.Success(
                            ErrorMapper.getGson().fromJson<Unit>(bodyText, type)
                        )
                    } else {
                        val errorBody: ErrorResponse? = try {
                            ErrorMapper.getGson()
                                .fromJson(bodyText, ErrorResponse::class.java)
                        } catch (e: CancellationException) {
                            null
                        } catch (e: Throwable) {
                            // The logger is injected lazily through an anonymous KoinComponent,
                            // only on a parse failure. Its status_code field comes from the code
                            // read above.
                            object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                                .createErrorLog("Server response parse body exception", e)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", bodyText)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", code)
                                .send()
                            null
                        }
                        val message = errorBody?.errors
                            ?.firstOrNull()?.value?.firstOrNull() ?: response.status.description
                        // The message comes from the first error value or the status description.
                        // Status and custom code name are attached.
                        return@withContext Result2.Error(
                            message = message,
                            statusCode = code,
                            customServerExceptionCode = errorBody?.customServerExceptionCode?.name
                        )
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    val message = object : KoinComponent {
                        val errorMessageProvider: ErrorMessageProvider by inject()
                    }.errorMessageProvider.getDefaultErrorMessage()
                    // A read or parse failure returns the injected default error message without a
                    // status code.
                    return@withContext Result2.Error(message = message)
                }
            }
        } catch (e: Exception) {
            // Failures before the response, including the config lookup, are mapped by
            // ErrorMapper.
            return@withContext ErrorMapper.toErrorResult(e)
        }
    }

    /**
     * Posts to {prefix}/{gateway}/api/v1/scooters/openlock/{orderId} with the prefix from
     * getBaseUrl(). The JSON content type is set, but no body is attached. A 2xx reply becomes
     * Success(Unit).
     */
    override suspend fun confirmRentFinish(orderId: String): Result2<Unit> = withContext(dispatcher) {
        try {
            val gatewayConfig = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
            val gatewayName = gatewayConfig.name
            // orderId is appended as it is. With gateway gw and orderId 55, the path ends with
            // /gw/api/v1/scooters/openlock/55.
            val url = "${endpointResolver.getBaseUrl()}/$gatewayName/api/v1/scooters/openlock/$orderId"
            val request = HttpRequestBuilder().apply {
                method = HttpMethod.Post
                url(url)
                contentType(ContentType.Application.Json)
                method = HttpMethod.Post
            }
            val response = HttpStatement(request, httpClient).execute()
            val successCodes = intArrayOf()
            try {
                val responseString = response.bodyAsText(Charsets.UTF_8)
                val responseCode = response.status.value

                // successCodes is empty, so only 2xx takes this branch.
                if (responseCode in 200..299 || responseCode in successCodes) {
                    if (responseString.isEmpty()) {
                        // An empty success body gives Success(Unit). A non-empty one is parsed as
                        // Unit, and a Gson failure there gives the default message.
                        Result2.Success(Unit)
                    } else {
                        val type = object : TypeToken<Unit>() {}.type
                        Result2.Success(ErrorMapper.getGson().fromJson<Unit>(responseString, type))
                    }
                } else {
                    val errorResponse = try {
                        ErrorMapper.getGson().fromJson(responseString, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        // Ошибка парсинга тела ответа
                        val logger = LoggerHolder().getLogger()
                        logger.createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", responseString)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }

                    val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description

                    val customServerExceptionType = errorResponse?.customServerExceptionCode?.name

                    // Error with the status code, the first server message or the status
                    // description, and the name of the custom code.
                    Result2.Error(
                        message = message,
                        statusCode = responseCode,
                        customServerExceptionCode = customServerExceptionType,
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                // A new OpenLockServiceHolder resolves ApiConfig lazily for the default error
                // message.
                Result2.Error(message = OpenLockServiceHolder().service.getDefaultErrorMessage())
            }
        } catch (e: Exception) {
            ErrorMapper.toErrorResult(e)
        }
    }

    /**
     * Posts a UserProblemsReport as JSON to {prefix}/{gateway}/api/v1/userproblems. The location
     * is passed whole and also as separate longitude and latitude values, in that order. A 2xx
     * reply becomes Success(Unit).
     */
    override suspend fun sendProblemReport(
        identifier: String,
        comment: String,
        problems: List<String>,
        location: Location,
        contactName: String,
        contactPhone: String,
    ): Result2<Unit> = withContext(dispatcher) {
        try {
            val gateway = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val response = httpClient.post("${endpointResolver.getAccessToken()}/$gateway/api/v1/userproblems") {
                contentType(ContentType.Application.Json)
                setBody(
                    UserProblemsReport(
                        identifier,
                        comment,
                        problems,
                        location,
                        location.locationLng,
                        location.locationLat,
                        contactName,
                        contactPhone,
                    )
                )
            }
            // Status codes accepted as success in addition to 2xx
            val successCodes = intArrayOf()
            try {
                val body = response.bodyAsText(Charsets.UTF_8)
                val statusCode = response.status.value
                // Explicit bounds matching 200..299. successCodes is empty.
                if ((statusCode >= 200 && statusCode < 300) || successCodes.contains(response.status.value)) {
                    if (body.isEmpty()) {
                        // Empty success body: the function returns Success(Unit) directly.
                        return@withContext Result2.Success(Unit)
                    }
                    val result = ErrorMapper.gson.fromJson<Unit>(
                        body,
                        object : TypeToken<Unit>() {}.type
                    )
                    return@withContext Result2.Success(result)
                }

                // Reached only for non-success statuses, because both success paths return.
                // durationError holds the parsed ErrorResponse, or null when parsing failed or the
                // body was empty.
                val durationError = try {
                    ErrorMapper.gson.fromJson(body, ErrorResponse::class.java)
                } catch (e: CancellationException) {
                    null
                } catch (e: Throwable) {
                    // The Logger comes from a new SendReportLoggerHolder, built only on a parse
                    // failure.
                    SendReportLoggerHolder().getLogger()
                        .createErrorLog(
                            "Server response parse body exception",
                            e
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

                val responseCode = response.status.value
                // Prefer the first server-provided error text, fall back to the HTTP status description
                val message = durationError?.errors?.firstOrNull()?.value?.firstOrNull()
                    ?: response.status.description
                // Error with the status code, the chosen message and the name of the custom code.
                Result2.Error(
                    message = message,
                    statusCode = responseCode,
                    customServerExceptionCode = durationError?.customServerExceptionCode?.name
                )
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                // The default message comes from SendReportServiceHolder, with no status code.
                Result2.Error(message = SendReportServiceHolder().getService().getDefaultErrorMessage())
            }
        } catch (e: Exception) {
            // Outer failures here go through ErrorMapper.mapException, while the other calls use
            // toErrorResult.
            ErrorMapper.mapException(e)
        }
    }

    /**
     * Builds a FinishOrderBlock with the identifier, the coordinates and this repository, then
     * invokes it with the CoroutineScope that withContext provides. Its Result2 is returned as it
     * is.
     */
    override suspend fun finishRent(identifier: String, userCoordinates: MapCoordinatesModel): Result2<FinishOrderResponse> =
        withContext(dispatcher) {
            FinishOrderBlock(identifier, userCoordinates, this@OrderingRepositoryImpl)(this)
        }

    override suspend fun checkFinishRent(
        identifier: String,
        userCoordinates: MapCoordinatesModel
    ): Result2<FinishOrderResponse> = withContext(dispatcher) {
        // Moves finishOrderAsync2 onto the injected dispatcher and passes its result back
        // unchanged.
        finishOrderAsync2(identifier, userCoordinates)
    }

    override suspend fun checkFinishAllowed(
        identifier: String,
        latitude: Double,
        longitude: Double,
        accuracy: Float?
    ): Result2<RentFinishAllowEntity> =
        withContext(dispatcher) {
            // Builds an ActivatedRentLambda with the identifier, this repository and the location,
            // then invokes it with no arguments on the dispatcher.
            ActivatedRentLambda(identifier, this@OrderingRepositoryImpl, latitude, longitude, accuracy)()
        }

    /**
     * Posts with no body to {prefix}/{gateway}/api/v1/scooters/closelock/{scooterId}, using
     * getBaseUrl() as the prefix. A 2xx reply becomes Success(Unit).
     */
    override suspend fun cancelOrder(scooterId: String): Result2<Unit> =
        withContext(dispatcher) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                // Plain concatenation: prefix P, gateway gw and scooterId 77 give
                // "P/gw/api/v1/scooters/closelock/77".
                val url = endpointResolver.getBaseUrl() + "/" + gatewayName + "/api/v1/scooters/closelock/" + scooterId
                val response = httpClient.post(url) {
                    contentType(ContentType.Application.Json)
                }

                // Failures while reading or mapping the response fall back to a generic error message
                try {
                    val raw = response.bodyAsText(Charsets.UTF_8)
                    val status = response.status.value

                    // There is no extra success code list, so only 200..299 succeeds.
                    if (status in 200..299) {
                        // return@withContext leaves on any 2xx. An empty body gives Success(Unit),
                        // and otherwise the body is parsed as Unit.
                        return@withContext if (raw.isEmpty()) {
                            Result2.Success(Unit)
                        } else {
                            Result2.Success(ErrorMapper.gson.fromJson<Unit>(raw, object : TypeToken<Unit>() {}.type))
                        }
                    }

                    // parse API error structure if possible
                    val maybeErr = try {
                        // Runs only for non-2xx statuses. An unparsable body is logged and treated
                        // as absent.
                        ErrorMapper.gson.fromJson(raw, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        LoggerHolder().getLogger()
                            .createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", raw)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }

                    val message = maybeErr?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description
                    val serverCode = maybeErr?.customServerExceptionCode?.name

                    // Error with the HTTP status, the first server message or the status
                    // description, and the custom code name.
                    Result2.Error(
                        message = message,
                        statusCode = status,
                        customServerExceptionCode = serverCode
                    )
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    // The default message comes from ApiHolder, with no status code.
                    Result2.Error(message = ApiHolder().getApi().getDefaultMessage())
                }
            } catch (e: Exception) {
                ErrorMapper.toErrorResult(e)
            }
        }

    /**
     * Posts an ActivationCancelBody with sessionId as Identifier and the coordinates as
     * LocationLat and LocationLng to {prefix}/{gateway}/api/v1/order/cancel. A 2xx reply becomes
     * Success(Unit).
     */
    override suspend fun sendLocation(
        sessionId: String,
        location: MapCoordinatesModel,
    ): Result2<Unit> {
        return withContext(dispatcher) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
                    .name

                // Here the prefix comes from endpointResolver.getAccessToken(), followed by the
                // gateway name and the cancel path.
                val requestUrl = "${endpointResolver.getAccessToken()}/$gatewayName/api/v1/order/cancel"

                val requestBuilder = HttpRequestBuilder()
                requestBuilder.method = HttpMethod.Post
                requestBuilder.url(requestUrl)
                requestBuilder.contentType(ContentType.Application.Json)
                // The body uses named arguments, so the latitude and longitude cannot be swapped
                // by position.
                requestBuilder.setBody(
                    ActivationCancelBody(
                        Identifier = sessionId,
                        LocationLat = location?.latitude,
                        LocationLng = location?.longitude,
                    ),
                )
                requestBuilder.method = HttpMethod.Post

                // The prepared builder runs through HttpStatement on the shared client, and the
                // body is read below.
                val response = HttpStatement(requestBuilder, httpClient).execute()

                // Status codes accepted as success in addition to 2xx
                val additionalSuccessCodes = intArrayOf()
                try {
                    val raw = response.bodyAsText(Charsets.UTF_8)

                    val statusValue = response.status.value
                    // 200 until 300 matches 200..299. additionalSuccessCodes is empty.
                    if (statusValue in 200 until 300 ||
                        additionalSuccessCodes.contains(response.status.value)
                    ) {
                        // An empty success body gives Success(Unit). Otherwise the body is parsed
                        // as Unit, and a Gson failure gives the default message.
                        if (raw.isEmpty()) {
                            Result2.Success(Unit)
                        } else {
                            val type: Type = object : TypeToken<Unit>() {}.type
                            Result2.Success(ErrorMapper.getGson().fromJson<Unit>(raw, type))
                        }
                    } else {
                        response.status.value
                        val errorResponse: ErrorResponse? = try {
                            ErrorMapper.getGson().fromJson(
                                raw,
                                ErrorResponse::class.java
                            )
                        } catch (e: CancellationException) {
                            // A cancelled parse is treated like an unreadable body
                            null
                        } catch (e: Throwable) {
                            // A LoggerHolder is built on each parse failure to obtain the Logger
                            // for this report.
                            val errorLogger: Logger = LoggerHolder().getLogger()
                            errorLogger.createErrorLog("Server response parse body exception", e)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", raw)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }

                        val statusCode = response.status.value
                        // Uses the first value of the first error entry, and falls back to
                        // response.status.description when the body has no errors or could not be parsed.
                        val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description

                        // Error with the HTTP status, the chosen message and the name of the
                        // custom code.
                        Result2.Error(
                            message = message,
                            statusCode = statusCode,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                        )
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    // The default message comes from ApiHolder, with no status code.
                    Result2.Error(
                        message = ApiHolder().getApi().getDefaultMessage(),
                    )
                }
            } catch (e: Exception) {
                // Failures before or during the request, including the config lookup, are mapped
                // by ErrorMapper.
                ErrorMapper.toErrorResult(e)
            }
        }
    }
}
