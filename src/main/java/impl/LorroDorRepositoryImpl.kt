/*
 * Fetches and buys minute-pass packages over HTTP with Ktor and turns each reply into Result2.
 * Each network method builds its URL from endpointResolver.getAccessToken(), the name of the
 * GatewayConfig flag and a fixed path, and runs on the injected dispatcher. Every reply is handled
 * the same way: a 2xx body is parsed with ErrorMapper.gson, and any other status becomes
 * Result2.Error built from the parsed ErrorResponse or from the status description. Two StateFlow
 * fields hold the last successful package lists. getMinutePassTariff and getMyTariffPackages read
 * and write them, clearCache empties both, and the purchase and velvaZo calls never touch them.
 * Throwables that escape a call are handed to ErrorMapper.toErrorResult.
 */
package impl

import api.entity.request.BuyLorroDorByApsRequest
import api.entity.request.BuyLorroDorRequest
import api.entity.response.LorroDorAvailableResponse
import api.entity.response.LorroDorBuyApsResponse
import api.entity.response.LorroDorBuyResponse
import api.entity.response.LorroDorMyResponse
import api.entity.response.LorroDorVelvaZoResponse
import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import app.auth2.ApiConfig as ErrorMessageProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import tariff.TariffPackageRepository

/**
 * Реализация репозитория тарифных пакетов (минутных пакетов).
 *
 * Кэширование через StateFlow: ответ сохраняется в памяти и переиспользуется при
 * последующих вызовах (forceRefresh=true игнорирует кэш и запрашивает данные с сервера).
 * Покупка пакетов (buyLorroDor*) не использует общий кэш.
 */
internal class LorroDorRepositoryImpl(
    private val httpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher
) : TariffPackageRepository {

    /**
     * Кэш доступных тарифных пакетов.
     *
     * Используется в getMinutePassTariff() при forceRefresh=false.
     */
    private val availableTariffPackagesState =
        MutableStateFlow<LorroDorAvailableResponse?>(null)

    /**
     * Кэш активных пакетов пользователя.
     *
     * Используется в getMyTariffPackages() при forceRefresh=false.
     */
    private val myTariffPackagesState =
        MutableStateFlow<LorroDorMyResponse?>(null)

    /**
     * Posts the request as JSON and maps the reply to Result2. The failure shapes are described at
     * the first method, getVelvaZo, which repeats the same steps.
     */
    override suspend fun buyLorroDorByAps(
        request: BuyLorroDorByApsRequest
    ): Result2<LorroDorBuyApsResponse> = try {
        // The flag lookup, the request and the reply handling all run on the injected dispatcher,
        // and withContext returns whatever Result2 the block's last expression yields.
        withContext(dispatcher) {
            // The flag is looked up on every call rather than stored, and its name becomes the
            // path segment right after the base.
            val apiVersion = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val baseUrl = "${endpointResolver.getAccessToken()}/$apiVersion/api/v1/customerMinutePass/buyByAps"
            // A failure of the request itself, such as a lost connection, is thrown here, outside
            // the inner try. It therefore reaches the outer catch and ErrorMapper.toErrorResult
            // instead of becoming the default-message error.
            val response = httpClient.post {
                method = HttpMethod.Post
                url(baseUrl)
                contentType(ContentType.Application.Json)
                setBody(request)
            }
            // The inner try covers only reading and parsing the reply. Here an empty 2xx body, or
            // one Gson cannot parse as LorroDorBuyApsResponse, becomes a Result2.Error that
            // carries only the provider's default message and no status code.
            try {
                // The body is decoded as UTF-8 unless the response declares its own charset.
                val responseBody = response.bodyAsText(Charsets.UTF_8)
                val status = response.status.value
                // Only a status from 200 to 299 takes the success branch. For example, 201 parses
                // the body as the response type, while 409 goes to the error branch.
                if (status in 200..299 || response.status.value in intArrayOf()) {
                    // A 2xx reply with no body is treated as a failure, so an empty success body
                    // never becomes Success.
                    if (responseBody.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    // The anonymous TypeToken subclass keeps the full generic response type
                    // available to Gson at runtime.
                    val type = object : TypeToken<LorroDorBuyApsResponse>() {}.type
                    Result2.Success(ErrorMapper.gson.fromJson<LorroDorBuyApsResponse>(responseBody, type))
                } else {
                    val statusCode = response.status.value
                    val errorResponse =
                        runCatching {
                            ErrorMapper.gson.fromJson(responseBody, ErrorResponse::class.java)
                        }.getOrElse {
                            // A cancellation exception is left out of the log, but like any other
                            // failure here it still results in null.
                            if (it !is CancellationException) {
                                // The logger is resolved from Koin through a throwaway
                                // KoinComponent, and only when an error body fails to parse.
                                val logger = object : KoinComponent {
                                    val logger: Logger by inject()
                                }.logger
                                // The log entry carries the raw body, the URL, the method and the
                                // status, so the unparsed reply can be inspected later.
                                logger.createErrorLog("Server response parse body exception", it)
                                    .withAction("parseError")
                                    .withType("networkRequest")
                                    .withField("raw_body", responseBody)
                                    .withField("request_url", response.request.url)
                                    .withField("request_method", response.request.method.value)
                                    .withField("status_code", statusCode)
                                    .send()
                            }
                            null
                        }
                    // Example: if the first entry of errors has value ["A", "B"], the message is
                    // "A". A null ErrorResponse, an empty errors list or an empty value list falls
                    // back to the status description, such as "Not Found" for 404.
                    val errorMessage =
                        errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description
                    // This is null when the error body did not parse or carried no custom code;
                    // otherwise it is the name of that code.
                    val customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                    // This method keeps the status code and custom code in the error it returns.
                    // buyLorroDor, buyLorroDorWithVelvaZo and both cached getters strip them.
                    Result2.Error(
                        message = errorMessage,
                        statusCode = statusCode,
                        customServerExceptionCode = customServerExceptionCode
                    )
                }
            } catch (e: Exception) {
                // Cancellation is rethrown rather than mapped to the default message, and it then
                // reaches the outer catch like any other escaping throwable.
                if (e is CancellationException) throw e
                // The default message comes from ApiConfig, imported under the name
                // ErrorMessageProvider and resolved from Koin only when this branch runs.
                Result2.Error(
                    message = object : KoinComponent {
                        val errorMessageProvider: ErrorMessageProvider by inject()
                    }.errorMessageProvider.getDefaultMessage()
                )
            }
        }
    } catch (e: Throwable) {
        // This catches anything thrown outside the inner handling, including the rethrown
        // cancellation, and leaves the conversion to ErrorMapper.toErrorResult.
        ErrorMapper.toErrorResult(e)
    }

    /**
     * Sends a GET for one velvaZoId and returns failures in three shapes. A non-2xx status gives
     * Result2.Error with the server's message or the status description, plus the status and
     * custom code. An empty or unparsable 2xx body gives the default message alone. A thrown
     * request failure goes through ErrorMapper.toErrorResult.
     */
    override suspend fun getVelvaZo(velvaZoId: String): Result2<LorroDorVelvaZoResponse> = try {
        withContext(dispatcher) {
            val apiVersion = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            // velvaZoId is placed into the path exactly as given.
            val baseUrl = "${endpointResolver.getAccessToken()}/$apiVersion/api/v1/minutePass/byVelvaZo/$velvaZoId"
            // No query parameters or body are sent, so the identifier reaches the server only
            // through the path.
            val response = httpClient.get(baseUrl)
            try {
                // The body is read before the status is checked, because both branches need the
                // text.
                val responseBody = response.bodyAsText(Charsets.UTF_8)
                val status = response.status.value
                // This uses the same 2xx rule as the purchase calls.
                if (status in 200..299 || response.status.value in intArrayOf()) {
                    if (responseBody.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    // The successful body is parsed as LorroDorVelvaZoResponse.
                    val type = object : TypeToken<LorroDorVelvaZoResponse>() {}.type
                    Result2.Success(ErrorMapper.gson.fromJson<LorroDorVelvaZoResponse>(responseBody, type))
                } else {
                    val statusCode = response.status.value
                    val errorResponse =
                        runCatching {
                            // Error bodies are parsed as the shared ErrorResponse, whatever
                            // endpoint produced them.
                            ErrorMapper.gson.fromJson(responseBody, ErrorResponse::class.java)
                        }.getOrElse {
                            if (it !is CancellationException) {
                                val logger = object : KoinComponent {
                                    val logger: Logger by inject()
                                }.logger
                                logger.createErrorLog("Server response parse body exception", it)
                                    .withAction("parseError")
                                    .withType("networkRequest")
                                    .withField("raw_body", responseBody)
                                    .withField("request_url", response.request.url)
                                    .withField("request_method", response.request.method.value)
                                    .withField("status_code", statusCode)
                                    .send()
                            }
                            null
                        }
                    // The server's first message wins over the HTTP reason phrase.
                    val errorMessage =
                        errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description
                    val customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                    // Status and custom code are kept here, so callers of getVelvaZo can branch on
                    // them.
                    Result2.Error(
                        message = errorMessage,
                        statusCode = statusCode,
                        customServerExceptionCode = customServerExceptionCode
                    )
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that it is not reported as the default message.
                if (e is CancellationException) throw e
                Result2.Error(
                    message = object : KoinComponent {
                        val errorMessageProvider: ErrorMessageProvider by inject()
                    }.errorMessageProvider.getDefaultMessage()
                )
            }
        }
    } catch (e: Throwable) {
        // This catch also receives failures of the flag lookup and of getAccessToken(), since both
        // run inside the outer try.
        ErrorMapper.toErrorResult(e)
    }

    /**
     * Same request and response handling as buyLorroDorByAps. Only the message survives the
     * final remapping.
     */
    override suspend fun buyLorroDor(
        request: BuyLorroDorRequest
    ): Result2<LorroDorBuyResponse> = try {
        // The steps match buyLorroDorByAps, except that the reply is reshaped before it leaves
        // this block.
        withContext(dispatcher) {
            val apiVersion = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            // The URL has the same base and flag segment, followed by the plain buy path.
            val baseUrl = "${endpointResolver.getAccessToken()}/$apiVersion/api/v1/customerMinutePass/buy"
            // The request is the BuyLorroDorRequest sent as a JSON body in a POST.
            val response = httpClient.post {
                method = HttpMethod.Post
                url(baseUrl)
                contentType(ContentType.Application.Json)
                setBody(request)
            }
            // The reply handling is captured in result so that the when below can rebuild it
            // before withContext returns.
            val result = try {
                val responseBody = response.bodyAsText(Charsets.UTF_8)
                val status = response.status.value
                // A 2xx status with a parsable body is the only route to Success.
                if (status in 200..299 || response.status.value in intArrayOf()) {
                    if (responseBody.isEmpty()) {
                        // The thrown exception is caught a few lines down and becomes the
                        // default-message error.
                        throw Exception("Expected response body but got empty")
                    }
                    val type = object : TypeToken<LorroDorBuyResponse>() {}.type
                    Result2.Success(ErrorMapper.gson.fromJson<LorroDorBuyResponse>(responseBody, type))
                } else {
                    val statusCode = response.status.value
                    val errorResponse =
                        runCatching {
                            ErrorMapper.gson.fromJson(responseBody, ErrorResponse::class.java)
                        }.getOrElse {
                            if (it !is CancellationException) {
                                val logger = object : KoinComponent {
                                    val logger: Logger by inject()
                                }.logger
                                logger.createErrorLog("Server response parse body exception", it)
                                    .withAction("parseError")
                                    .withType("networkRequest")
                                    .withField("raw_body", responseBody)
                                    .withField("request_url", response.request.url)
                                    .withField("request_method", response.request.method.value)
                                    .withField("status_code", statusCode)
                                    .send()
                            }
                            null
                        }
                    val errorMessage =
                        errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description
                    val customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                    // The status and custom code set here are dropped by the when below.
                    Result2.Error(
                        message = errorMessage,
                        statusCode = statusCode,
                        customServerExceptionCode = customServerExceptionCode
                    )
                }
            } catch (e: Exception) {
                // Cancellation leaves this block as a throw, not as a Result2 value.
                if (e is CancellationException) throw e
                Result2.Error(
                    message = object : KoinComponent {
                        val errorMessageProvider: ErrorMessageProvider by inject()
                    }.errorMessageProvider.getDefaultMessage()
                )
            }
            // Наружу отдаётся только текст ошибки, без кода статуса.
            when (result) {
                is Result2.Error -> Result2.Error(message = result.message)
                is Result2.Success -> Result2.Success(result.data)
            }
        }
    } catch (e: Throwable) {
        // An error produced here by ErrorMapper.toErrorResult bypasses the reshaping when, so it
        // is returned as that mapper builds it.
        ErrorMapper.toErrorResult(e)
    }

    /**
     * Очищает кэш тарифных пакетов.
     *
     * Сбрасывает обе копии состояния (доступные и мои пакеты).
     */
    override suspend fun clearCache() {
        // The resets run on the injected dispatcher, like every other method here.
        withContext(dispatcher) {
            // emit on a MutableStateFlow only sets the value, so it never suspends. After both
            // resets, the next call to either getter goes to the network whatever forceRefresh
            // says.
            availableTariffPackagesState.emit(null)
            myTariffPackagesState.emit(null)
        }
    }

    /**
     * The cache holds one response and is not keyed by cityId. While forceRefresh is false, a
     * response stored for one city is returned for any cityId until it is cleared or replaced.
     */
    override suspend fun getMinutePassTariff(cityId: String, forceRefresh: Boolean): Result2<LorroDorAvailableResponse> = try {
        withContext(dispatcher) {
            // The value is read once, so the null check and the returned data are the same
            // snapshot.
            val cached = availableTariffPackagesState.value
            if (!forceRefresh && cached != null) {
                // A cache hit returns without a request and without reading the flag repository.
                return@withContext Result2.Success(cached)
            }

            val apiVersion = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            // This endpoint uses api/v2, while every other path in this class uses api/v1.
            val baseUrl = "${endpointResolver.getAccessToken()}/$apiVersion/api/v2/minutePass/availables"
            // cityId is sent as a query parameter. For example, cityId "7" appends ?cityId=7 to
            // the URL.
            val response = httpClient.get(baseUrl) {
                parameter("cityId", cityId)
            }
            // result holds the full error before the when below trims it and updates the cache.
            val result = try {
                val responseBody = response.bodyAsText(Charsets.UTF_8)
                val status = response.status.value
                if (status in 200..299 || response.status.value in intArrayOf()) {
                    // An empty success body is handled as a parse failure, which also clears the
                    // cache below.
                    if (responseBody.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    val type = object : TypeToken<LorroDorAvailableResponse>() {}.type
                    Result2.Success(ErrorMapper.gson.fromJson<LorroDorAvailableResponse>(responseBody, type))
                } else {
                    val statusCode = response.status.value
                    val errorResponse =
                        runCatching {
                            ErrorMapper.gson.fromJson(responseBody, ErrorResponse::class.java)
                        }.getOrElse {
                            if (it !is CancellationException) {
                                val logger = object : KoinComponent {
                                    val logger: Logger by inject()
                                }.logger
                                logger.createErrorLog("Server response parse body exception", it)
                                    .withAction("parseError")
                                    .withType("networkRequest")
                                    .withField("raw_body", responseBody)
                                    .withField("request_url", response.request.url)
                                    .withField("request_method", response.request.method.value)
                                    .withField("status_code", statusCode)
                                    .send()
                            }
                            null
                        }
                    val errorMessage =
                        errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description
                    val customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                    Result2.Error(
                        message = errorMessage,
                        statusCode = statusCode,
                        customServerExceptionCode = customServerExceptionCode
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result2.Error(
                    message = object : KoinComponent {
                        val errorMessageProvider: ErrorMessageProvider by inject()
                    }.errorMessageProvider.getDefaultMessage()
                )
            }
            // Whichever branch runs, the stored value is replaced: it becomes null after any error
            // and the parsed response after success.
            when (result) {
                is Result2.Error -> {
                    // Сбрасываем кэш при ошибке — следующий запрос сделает повторный GET вместо возврата устаревших данных.
                    availableTariffPackagesState.emit(null)
                    // Only the message is kept; status and custom code are dropped.
                    Result2.Error(message = result.message)
                }
                is Result2.Success -> {
                    // Сохраняем свежие данные в StateFlow для последующих вызовов с forceRefresh=false.
                    availableTariffPackagesState.emit(result.data)
                    Result2.Success(result.data)
                }
            }
        }
    } catch (e: Throwable) {
        // A throwable that reaches here skips the when, so the cache keeps whatever it held before
        // the call.
        ErrorMapper.toErrorResult(e)
    }

    /**
     * Same flow as buyLorroDor against the discount endpoint. It does not update either
     * cache.
     */
    override suspend fun buyLorroDorWithVelvaZo(
        request: BuyLorroDorRequest
    ): Result2<LorroDorBuyResponse> = try {
        // The request, parsing and reshaping match buyLorroDor step for step.
        withContext(dispatcher) {
            val apiVersion = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            // The same BuyLorroDorRequest body is sent as in buyLorroDor, but to the
            // buyWithUltraDiscount path.
            val baseUrl = "${endpointResolver.getAccessToken()}/$apiVersion/api/v1/customerMinutePass/buyWithUltraDiscount"
            val response = httpClient.post {
                method = HttpMethod.Post
                url(baseUrl)
                contentType(ContentType.Application.Json)
                setBody(request)
            }
            // The same three failure shapes as the other calls apply before the reshaping.
            val result = try {
                val responseBody = response.bodyAsText(Charsets.UTF_8)
                val status = response.status.value
                if (status in 200..299 || response.status.value in intArrayOf()) {
                    if (responseBody.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    val type = object : TypeToken<LorroDorBuyResponse>() {}.type
                    Result2.Success(ErrorMapper.gson.fromJson<LorroDorBuyResponse>(responseBody, type))
                } else {
                    val statusCode = response.status.value
                    val errorResponse =
                        runCatching {
                            ErrorMapper.gson.fromJson(responseBody, ErrorResponse::class.java)
                        }.getOrElse {
                            if (it !is CancellationException) {
                                val logger = object : KoinComponent {
                                    val logger: Logger by inject()
                                }.logger
                                logger.createErrorLog("Server response parse body exception", it)
                                    .withAction("parseError")
                                    .withType("networkRequest")
                                    .withField("raw_body", responseBody)
                                    .withField("request_url", response.request.url)
                                    .withField("request_method", response.request.method.value)
                                    .withField("status_code", statusCode)
                                    .send()
                            }
                            null
                        }
                    val errorMessage =
                        errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description
                    val customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                    // The status and custom code are built here and then discarded by the when
                    // below.
                    Result2.Error(
                        message = errorMessage,
                        statusCode = statusCode,
                        customServerExceptionCode = customServerExceptionCode
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result2.Error(
                    message = object : KoinComponent {
                        val errorMessageProvider: ErrorMessageProvider by inject()
                    }.errorMessageProvider.getDefaultMessage()
                )
            }
            // Наружу отдаётся только текст ошибки, без кода статуса.
            when (result) {
                is Result2.Error -> Result2.Error(message = result.message)
                is Result2.Success -> Result2.Success(result.data)
            }
        }
    } catch (e: Throwable) {
        // Throwables from the flag lookup, the URL base or the POST itself end up here.
        ErrorMapper.toErrorResult(e)
    }

    /**
     * Mirrors getMinutePassTariff for the user's own packages, using myTariffPackagesState and the
     * api/v1 my endpoint. The stored value is likewise not tied to cityId.
     */
    override suspend fun getMyTariffPackages(cityId: String, forceRefresh: Boolean): Result2<LorroDorMyResponse> = try {
        withContext(dispatcher) {
            // The stored value is read once, so the check and the returned data are one snapshot.
            val cached = myTariffPackagesState.value
            if (!forceRefresh && cached != null) {
                // A hit skips the network and the flag lookup entirely.
                return@withContext Result2.Success(cached)
            }

            val apiVersion = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            // Unlike getMinutePassTariff, this path stays on api/v1.
            val baseUrl = "${endpointResolver.getAccessToken()}/$apiVersion/api/v1/customerMinutePass/my"
            // cityId travels as a query parameter, as it does in getMinutePassTariff.
            val response = httpClient.get(baseUrl) {
                parameter("cityId", cityId)
            }
            // The reply is kept in result so that the cache update below can depend on its branch.
            val result = try {
                val responseBody = response.bodyAsText(Charsets.UTF_8)
                val status = response.status.value
                if (status in 200..299 || response.status.value in intArrayOf()) {
                    if (responseBody.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    val type = object : TypeToken<LorroDorMyResponse>() {}.type
                    Result2.Success(ErrorMapper.gson.fromJson<LorroDorMyResponse>(responseBody, type))
                } else {
                    val statusCode = response.status.value
                    val errorResponse =
                        runCatching {
                            ErrorMapper.gson.fromJson(responseBody, ErrorResponse::class.java)
                        }.getOrElse {
                            if (it !is CancellationException) {
                                val logger = object : KoinComponent {
                                    val logger: Logger by inject()
                                }.logger
                                logger.createErrorLog("Server response parse body exception", it)
                                    .withAction("parseError")
                                    .withType("networkRequest")
                                    .withField("raw_body", responseBody)
                                    .withField("request_url", response.request.url)
                                    .withField("request_method", response.request.method.value)
                                    .withField("status_code", statusCode)
                                    .send()
                            }
                            null
                        }
                    val errorMessage =
                        errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description
                    val customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                    Result2.Error(
                        message = errorMessage,
                        statusCode = statusCode,
                        customServerExceptionCode = customServerExceptionCode
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result2.Error(
                    message = object : KoinComponent {
                        val errorMessageProvider: ErrorMessageProvider by inject()
                    }.errorMessageProvider.getDefaultMessage()
                )
            }
            // The stored list changes on every call that reaches the network.
            when (result) {
                is Result2.Error -> {
                    // A failed refresh drops the stored list, so the next call with forceRefresh
                    // false fetches again instead of returning older data.
                    myTariffPackagesState.emit(null)
                    Result2.Error(message = result.message)
                }
                is Result2.Success -> {
                    // A successful refresh replaces the stored list for later calls with
                    // forceRefresh false.
                    myTariffPackagesState.emit(result.data)
                    Result2.Success(result.data)
                }
            }
        }
    } catch (e: Throwable) {
        // A throwable caught here leaves myTariffPackagesState unchanged, because the when above
        // never ran.
        ErrorMapper.toErrorResult(e)
    }
}
