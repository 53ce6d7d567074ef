/*
 * Wraps the card-related HTTP calls (list cards, set the default card, delete a card) and turns
 * each reply into a Result2 value. Each call reads a GatewayConfig from FlagrConfigRepository,
 * builds a URL from the AuthRepository value and the config name, runs a Ktor request on the given
 * dispatcher and parses the body with ErrorMapper.gson. Error bodies are parsed as ErrorResponse,
 * and a failed parse is logged through a Koin-resolved Logger. The card list from a successful
 * getCards is kept in a state flow that later calls reuse until forceUpdate or clearCache.
 */
package ru.altavan.data_cards.impl.data

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.HttpMethod
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import app.cards.CardsRepository
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_cards.api.entity.CardsResponse

/**
 * Every public method switches to dispatcher before any config lookup or network work, so callers
 * may invoke them from any coroutine context.
 */
class CardsRepositoryImpl(
    private val httpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher,
) : CardsRepository {

    /**
     * Cached card list: null means nothing loaded yet or the cache was cleared, and any non-null
     * value, even an empty list, counts as loaded.
     */
    private val _cardsState = MutableStateFlow<List<CardsResponse.Card>?>(null)


    /**
     * A null cardId is concatenated as the text "null" into the path, giving
     * ".../cards/null/default".
     */
    override suspend fun setDefaultCard(cardId: String?): Result2<Unit> = withContext(dispatcher) {
        try {
            // If the config is not a GatewayConfig, the cast throws and the outer catch passes the
            // exception to ErrorMapper.toErrorResult.
            val config = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java) as GatewayConfig
            // For example, an AuthRepository value "X", config name "gw" and cardId "42" give
            // "X/gw/api/v1/cards/42/default".
            val url = endpointResolver.getAccessToken() + "/" + config.name + "/api/v1/cards/" +  cardId + "/default"
            val request = HttpRequestBuilder().apply {
                method = HttpMethod.Put
                url(url)
                method = HttpMethod.Put
            }
            // Connection failures thrown here skip the inner try and reach the outer catch.
            val response = HttpStatement(request, httpClient).execute()
            try {
                val json = response.bodyAsText(Charsets.UTF_8)
                val statusCode = response.status.value
                // The extra code set is empty, so only 200–299 counts as success; for example, 204
                // with no body yields Success(Unit).
                if (statusCode in 200..299 || statusCode in intArrayOf()) {
                    if (json.isEmpty()) {
                        // Трактуем как пустое тело
                        Result2.Success(Unit)
                    } else {
                        // A non-empty success body is still run through Gson as Unit, so malformed
                        // JSON throws and ends up as the generic error below.
                        val type = object : TypeToken<Unit>(){}.type
                        Result2.Success(ErrorMapper.gson.fromJson<Unit>(json, type))
                    }
                } else {
                    // Parsing the error body is best-effort: on failure the raw body, URL, method
                    // and status are logged and parsing yields null.
                    val errorResponse = try {
                        ErrorMapper.gson.fromJson(json, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        SetDefaultCardLogger().logger
                            .createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", json)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }
                    // Takes the first value of the first error entry; if the body did not parse or
                    // has no errors, a 404 falls back to its status text, e.g. "Not Found".
                    val errorMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description
                    // The server's custom exception code is passed by its enum name, or null when
                    // the body gave none.
                    Result2.Error(errorMessage, statusCode, null, errorResponse?.customServerExceptionCode?.name)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown rather than turned into the generic error; the outer
                // catch then hands it to ErrorMapper.toErrorResult.
                if (e is CancellationException) throw e
                // Any other failure while reading or parsing the reply gives an Error whose
                // message is getBaseUrl() from a newly resolved ApiConfig.
                Result2.Error(SetDefaultCardMessages().messageProvider.getBaseUrl())
            }
        } catch (e: Throwable) {
            ErrorMapper.toErrorResult(e)
        }
    }

    /**
     * The try wraps withContext itself, so exceptions escaping the dispatcher block, including a
     * rethrown cancellation, end in ErrorMapper.toErrorResult.
     */
    override suspend fun getCards(forceUpdate: Boolean): Result2<List<CardsResponse.Card>> = try {
        withContext(dispatcher) {
            // Returns the cache without a request unless forceUpdate is set or nothing is cached;
            // the elvis fallback covers the value changing to null between check and read.
            if (!forceUpdate && _cardsState.value != null) {
                return@withContext Result2.Success(_cardsState.value ?: emptyList())
            }

            val config = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java) as GatewayConfig
            // Fetches the list from the ".../api/v1/cards/withPendings" path, built the same way
            // as the other calls.
            val url = endpointResolver.getAccessToken() + "/" + config.name + "/api/v1/cards/withPendings"
            val request = HttpRequestBuilder().apply {
                url(url)
                method = HttpMethod.Get
            }
            val response = HttpStatement(request, httpClient).execute()
            val result: Result2<CardsResponse> = try {
                val json = response.bodyAsText(Charsets.UTF_8)
                val statusCode = response.status.value
                if (statusCode in 200..299 || statusCode in intArrayOf()) {
                    // Unlike the Unit calls, a 2xx reply with an empty body is a failure here; the
                    // exception is caught below and becomes the generic error.
                    if (json.isEmpty()) throw Exception("Expected response body but got empty")
                    val type = object : TypeToken<CardsResponse>(){}.type
                    Result2.Success(
                        ErrorMapper.gson.fromJson<CardsResponse>(json, type)
                    )
                } else {
                    // Парсинг ошибки
                    val errorResponse = try {
                        ErrorMapper.gson.fromJson(json, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        GetCardsLogger().logger
                            .createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", json)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }
                    val errorMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description
                    Result2.Error(errorMessage, statusCode, null, errorResponse?.customServerExceptionCode?.name)
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result2.Error(GetCardsMessages().messageProvider.getBaseUrl())
            }
            // Error results are rebuilt with the message only, dropping the status code and server
            // code; success extracts the entries.
            when (result) {
                is Result2.Error -> Result2.Error(result.message)
                is Result2.Success -> {
                    // Null entries become an empty list, which is then cached and returned, so
                    // later unforced calls skip the network.
                    val cards = result.data.entries ?: emptyList()
                    _cardsState.emit(cards)
                    Result2.Success(cards)
                }
            }
        }
    } catch (e: Throwable) {
        ErrorMapper.toErrorResult(e)
    }

    /**
     * Same flow as setDefaultCard but with DELETE on ".../api/v1/cards/cards/{cardId}"; a null
     * cardId becomes "null" in the path.
     */
    override suspend fun deleteCard(cardId: String?): Result2<Unit> = withContext(dispatcher) {
        try {
            val config = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java) as GatewayConfig
            val url = endpointResolver.getAccessToken() + "/" + config.name + "/api/v1/cards/cards/" +  cardId
            val request = HttpRequestBuilder().apply {
                method = HttpMethod.Delete
                url(url)
                method = HttpMethod.Delete
            }
            val response = HttpStatement(request, httpClient).execute()
            try {
                val json = response.bodyAsText(Charsets.UTF_8)
                val statusCode = response.status.value
                if (statusCode in 200..299 || statusCode in intArrayOf()) {
                    if (json.isEmpty()) {
                        // Трактуем как пустое тело
                        Result2.Success(Unit)
                    } else {
                        val type = object : TypeToken<Unit>(){}.type
                        Result2.Success(ErrorMapper.gson.fromJson<Unit>(json, type))
                    }
                } else {
                    val errorResponse = try {
                        ErrorMapper.gson.fromJson(json, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        DeleteCardLogger().logger
                            .createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", json)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }
                    val errorMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description
                    Result2.Error(errorMessage, statusCode, null, errorResponse?.customServerExceptionCode?.name)
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result2.Error(DeleteCardMessages().messageProvider.getBaseUrl())
            }
        } catch (e: Throwable) {
            ErrorMapper.toErrorResult(e)
        }
    }

    /**
     * Resetting to null makes the next getCards go to the network even when forceUpdate is false.
     */
    override suspend fun clearCache() {
        withContext(dispatcher) {
            _cardsState.emit(null)
        }
    }
}
