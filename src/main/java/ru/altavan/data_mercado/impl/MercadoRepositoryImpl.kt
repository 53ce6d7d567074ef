/*
 * Turns raw card details into a payment-provider card token and then registers that token with the
 * app's backend, each as a suspend call run on the injected dispatcher. tokenizeCard posts the
 * card data to the provider's card-token endpoint and yields the token id; a caller then passes
 * that id to bindCard, which posts it to a gateway path built from endpointResolver and a
 * flag-configured gateway name. Both methods handle responses the same way: a 2xx status with a
 * non-empty body is parsed into the response type, and any other status becomes Result2.Error
 * built from the server's error body. Anything thrown outside that handling goes through
 * handleNetworkException. Only tokenizeCard writes success and failure logs, and it logs a masked
 * copy of the request.
 */
package ru.altavan.data_mercado.impl

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.auth2.AuthRepository
import app.auth2.ApiConfig as MercadoService
import network.handleNetworkException
import app.auth2.networkGson
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import payment.card.CardBindingApi
import app.result2.Result2
import java.util.concurrent.CancellationException
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_mercado.api.entity.response.MercadoBindCardResponse
import ru.altavan.data_mercado.impl.entity.request.BindCardTokenRequest
import ru.altavan.data_mercado.impl.entity.request.ZalreVikTokenRequest
import ru.altavan.data_mercado.impl.entity.response.ZalreVikTokenResponse

/**
 * Holds two HTTP clients with separate roles: mercadoHttpClient serves only the provider
 * tokenization call, and httpClient serves only the backend bind call.
 */
internal class MercadoRepositoryImpl(
    private val httpClient: HttpClient,
    private val mercadoHttpClient: HttpClient,
    private val logger: Logger,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val endpointResolver: AuthRepository,
    private val dispatcher: CoroutineDispatcher
) : CardBindingApi {

    /**
     * Used only to turn metadataJson into a JsonObject; response bodies are parsed with
     * networkGson() instead.
     */
    private val gson = Gson()

    /**
     * Yields Success with the token id, Error for a non-2xx status or an unreadable response, and
     * otherwise whatever handleNetworkException returns for the throw.
     */
    override suspend fun tokenizeCard(
        publicKey: String,
        cardNumber: String,
        expirationMonth: String,
        expirationYear: String,
        securityCode: String,
        metadataJson: String,
        identificationType: String?,
        identificationNumber: String?,
        cardholderName: String
    ): Result2<String> = try {
        // Any throw in this block, such as a malformed metadataJson or a connection failure,
        // reaches the outer catch and becomes handleNetworkException(e).
        withContext(dispatcher) {
            // Parsing happens before the request is built, so invalid metadata stops the call
            // before anything is sent.
            val metadata = gson.fromJson(metadataJson, JsonObject::class.java)
            val request = ZalreVikTokenRequest(
                cardNumber,
                expirationYear,
                expirationMonth,
                securityCode,
                metadata,
                ZalreVikTokenRequest.CardHolder(
                    cardholderName,
                    ZalreVikTokenRequest.Identification(identificationType, identificationNumber)
                )
            )
            // Copy with the card number shortened and the security code replaced, used for logging only
            val prettyRequest = request.copy(
                cardNumber = cardNumber.substring(12),
                securityCode = (!securityCode.isBlank()).toString()
            )
            // The request is sent only after prettyRequest exists, so a card number shorter than
            // 12 characters makes substring(12) throw and nothing is posted; for a 16-digit number
            // the logged copy keeps the last 4 digits.
            val response = mercadoHttpClient.post {
                method = HttpMethod.Post
                url(app.endpoints.GatewaySetting.rebase("https://api.mercadopago.com/v1/card_tokens"))
                contentType(ContentType.Application.Json)
                // The public key travels as a query parameter, while the card data goes in the
                // JSON body.
                parameter("public_key", publicKey)
                setBody(request)
            }
            // Empty, so only 200..299 counts as success; a code added here would have its body
            // parsed as a success response.
            val acceptedStatusCodes = intArrayOf()
            val result: Result2<ZalreVikTokenResponse> = try {
                val body = response.bodyAsText(Charsets.UTF_8)
                val statusCode = response.status.value
                if (statusCode in 200..299 || response.status.value in acceptedStatusCodes) {
                    // A 2xx response with an empty body is not accepted: this throw is caught
                    // below and becomes Result2.Error.
                    if (body.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    // The TypeToken carries the full response type into Gson's generic fromJson.
                    val type = object : TypeToken<ZalreVikTokenResponse>() {}.type
                    Result2.Success(networkGson().fromJson<ZalreVikTokenResponse>(body, type))
                } else {
                    // errorResponse is null whenever the body cannot be parsed as ErrorResponse,
                    // which sends the message below to its fallback.
                    val errorResponse = try {
                        networkGson().fromJson(body, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        // This logger comes from Koin at the moment of failure, not from the
                        // constructor, and the log records the raw body, URL, method and status.
                        val parseLogger = object : KoinComponent {
                            val logger: Logger by inject()
                        }.logger
                        parseLogger.createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", body)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }
                    // The message is the first string of the first errors entry, else the status
                    // description; for example, a 400 whose body has no errors gives "Bad Request"
                    // with statusCode 400.
                    Result2.Error(
                        message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description,
                        statusCode = response.status.value,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                    )
                }
            } catch (e: Exception) {
                // Rethrowing keeps coroutine cancellation from being turned into an ordinary
                // Error; any other exception gives an Error without a status code.
                if (e is CancellationException) throw e
                Result2.Error(
                    message = object : KoinComponent {
                        val mercadoService: MercadoService by inject()
                    }.mercadoService.getBaseUrl()
                )
            }
            // Logs the outcome together with the masked request, then returns a String result, so
            // only the token id leaves this method.
            when (result) {
                is Result2.Error -> {
                    logger.createErrorLog("Fail to create mercado token request", result.message ?: "")
                        .withType("mercado_token_request")
                        .withAction("fail_mercado_request")
                        .withField("request", prettyRequest)
                        .withField("status_code", result.statusCode.toString())
                        .send()
                    result
                }
                is Result2.Success -> {
                    logger.createInfoLog("Successfully created mercado request")
                        .withType("mercado_token_request")
                        .withAction("success_mercado_request")
                        .withField("request", prettyRequest)
                        .withField("response", result.data)
                        .send()
                    // A parsed response without an id still counts as Success and carries an empty
                    // string.
                    Result2.Success(result.data.id ?: "")
                }
            }
        }
    } catch (e: Throwable) {
        // Catching Throwable means failures in parsing metadata, sending or logging all end up as
        // the result of handleNetworkException.
        handleNetworkException(e)
    }

    /**
     * Posts the token to the backend and returns the parsed MercadoBindCardResponse, or an Error
     * built the same way as in tokenizeCard.
     */
    override suspend fun bindCard(token: String): Result2<MercadoBindCardResponse> = try {
        withContext(dispatcher) {
            val authUrl = endpointResolver.getAccessToken()
            val gatewayConfig = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
            // The URL combines three parts: the value from endpointResolver, the gateway name read
            // from flag config, and a fixed path; a base X and a name gw give
            // X/gw/api/v1/mercadopago/addcard.
            val addCardUrl = "$authUrl/${gatewayConfig.name}/api/v1/mercadopago/addcard"

            val response = httpClient.post {
                method = HttpMethod.Post
                url(addCardUrl)
                contentType(ContentType.Application.Json)
                setBody(BindCardTokenRequest(token))
            }

            // As in tokenizeCard, only 200..299 is treated as success while this array stays
            // empty.
            val acceptedStatusCodes = intArrayOf()
            // Status and body handling match getZalreVikToken, but the result is returned
            // without a success or failure log.
            try {
                val body = response.bodyAsText(Charsets.UTF_8)
                val statusCode = response.status.value
                if (statusCode in 200..299 || response.status.value in acceptedStatusCodes) {
                    if (body.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    val type = object : TypeToken<MercadoBindCardResponse>() {}.type
                    Result2.Success(networkGson().fromJson<MercadoBindCardResponse>(body, type))
                } else {
                    val errorResponse = try {
                        networkGson().fromJson(body, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        val parseLogger = object : KoinComponent {
                            val logger: Logger by inject()
                        }.logger
                        parseLogger.createErrorLog("Server response parse body exception", e)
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
                // Cancellation is rethrown for the same reason as in tokenizeCard; other
                // exceptions give an Error with no status code.
                if (e is CancellationException) throw e
                Result2.Error(
                    message = object : KoinComponent {
                        val mercadoService: MercadoService by inject()
                    }.mercadoService.getBaseUrl()
                )
            }
        }
    } catch (e: Throwable) {
        // A failure in getAccessToken, in loading the flag config or in the request itself lands
        // here, not in the inner status handling.
        handleNetworkException(e)
    }

    private companion object
}
