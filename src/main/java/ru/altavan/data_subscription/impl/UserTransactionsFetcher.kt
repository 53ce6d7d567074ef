/*
 * Fetches the user's subscription payment transactions over HTTP, caches them on the repository
 * and wraps the outcome in Result2. A cached list is returned unless forceRefresh is set.
 * Otherwise it builds the URL from the gateway config, sends a GET with every id as a query
 * parameter, and parses the body with the ErrorMapper Gson. Success bodies become the cached entry
 * list; error bodies are parsed into ErrorResponse for a message, and other exceptions fall back
 * to the ApiConfig default message.
 */
package ru.altavan.data_subscription.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import java.util.concurrent.CancellationException
import app.auth2.ApiConfig
import app.auth2.ErrorMapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.result2.Result2
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_subscription.api.entity.response.UserTransactionInfoResponse

/**
 * Loads the user's subscription transactions from the server and caches them.
 * The cached list is returned unless a refresh is forced.
 */
internal class UserTransactionsFetcher(
    private val forceRefresh: Boolean,
    private val repository: SubscriptionRepositoryImpl,
    private val ids: List<String>,
) {

    suspend fun invoke(): Result2<List<UserTransactionInfoResponse.UserTransaction>> {
        // Fast path: return cache if not forcing refresh
        if (!forceRefresh && repository.userTransactions != null) {
            // The property is read twice, so the elvis covers it becoming null between the check
            // and this read.
            return Result2.Success(repository.userTransactions ?: emptyList())
        }

        val serverUrl = repository.flagrConfigRepository
            .getFlagrConfig<GatewayConfig>(GatewayConfig::class.java).name
            .let { gateway -> "${repository.authRepository.getAccessToken()}/$gateway/api/v1" }
        val url = "$serverUrl/transactions/my/paymentinfos"
        val client = repository.httpClient

        val requestBuilder = HttpRequestBuilder().apply {
            url(url)
            // The url block runs after url(url) has parsed the string, so the ids are appended to
            // that parsed URL.
            url { addTransactionIds(ids) }
            method = HttpMethod.Get
        }
        // This call sits outside the try below, so failures while sending the request propagate to
        // the caller instead of becoming a Result2.Error.
        val response = HttpStatement(requestBuilder, client).execute()

        // Status codes accepted as success besides 2xx
        val expectedCodes = intArrayOf()
        val result: Result2<UserTransactionInfoResponse> = try {
            val body = response.bodyAsText(Charsets.UTF_8)
            if (response.status.value in 200..299 || expectedCodes.contains(response.status.value)) {
                if (body.isEmpty()) {
                    // Thrown into the outer catch, so an empty success body ends as the default
                    // error message.
                    throw Exception("Expected response body but got empty")
                }
                val type = object : TypeToken<UserTransactionInfoResponse>() {}.type
                Result2.Success(ErrorMapper.getGson().fromJson<UserTransactionInfoResponse>(body, type))
            } else {
                val errorResponse: ErrorResponse? = try {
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
                val statusCode = response.status.value
                // Takes the first value of the first error entry, e.g. errors [{value: ["Bad
                // id"]}] gives "Bad id"; without one, the HTTP status description is used.
                val errorMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                    ?: response.status.description
                Result2.Error(
                    errorMessage,
                    statusCode,
                    customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                )
            }
        } catch (e: Exception) {
            // Coroutine cancellation must keep propagating rather than be turned into an error
            // result.
            if (e is CancellationException) throw e
            val apiConfig = object : KoinComponent {
                val apiConfig: ApiConfig by inject()
            }.apiConfig
            Result2.Error(apiConfig.defaultErrorMessage())
        }

        // The error result is rebuilt from its message only, so the status code and
        // customServerExceptionCode are dropped here.
        return when (result) {
            is Result2.Error -> Result2.Error(result.message)
            is Result2.Success -> {
                // Null entries are removed, and the cache is replaced only after a successful
                // parse; a failed request leaves the previous cache untouched.
                val entries = result.data.entries.orEmpty().filterNotNull()
                repository.userTransactions = entries
                Result2.Success(entries)
            }
        }
    }

    /**
     * Each id becomes a repeated query parameter, e.g. ids ["a", "b"] give
     * ?transactionsIds=a&transactionsIds=b; an empty list adds nothing.
     */
    private fun URLBuilder.addTransactionIds(ids: List<String>) {
        for (id in ids) {
            parameters.append("transactionsIds", id)
        }
    }
}
