/*
 * Sends a POST to a verification endpoint and turns the HTTP response into a Result2. The URL is
 * built from a service name in the gateway flag config and a base string from endpointResolver,
 * and the call runs on Dispatchers.IO. A 2xx status becomes Success, and any other status is
 * parsed as ErrorResponse into a Result2.Error. Anything thrown on the way is mapped by
 * ErrorMapper.toErrorResult. The Logger and ApiConfig used on error paths come lazily from Koin
 * through small holder classes.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_max_verification.impl

import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import app.auth2.ApiConfig
import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import app.logout.SignOutUseCase
import app.result2.Result2
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CancellationException
import kotlin.text.Charsets
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import io.ktor.client.HttpClient
import org.koin.core.annotation.KoinInternalApi

class GarreLixRepositoryImpl(
    private val authorizedHttpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
) : SignOutUseCase {

    /**
     * Nested catches: failures reading or handling the body give a Result2.Error built from
     * ApiConfig.getBaseUrl(). Any other throwable, including a rethrown CancellationException,
     * goes to the outer catch and ErrorMapper.toErrorResult.
     */
    override suspend fun verify(): Result2<Unit> {
        val resultRequest: Result2<Unit>
        try {
            resultRequest = withContext(Dispatchers.IO) {
                val service = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                val gatewayUrl = endpointResolver.getAccessToken()
                // With base "B" and service "S" the URL is "B/S/api/v1/verification/max".
                val requestUrl = "$gatewayUrl/$service/api/v1/verification/max"

                // Формируем запрос
                val request = HttpRequestBuilder().apply {
                    method = HttpMethod.Post

                    url(requestUrl)
                    contentType(ContentType.Application.Json)
                    method = HttpMethod.Post
                }

                // The statement is run with the authorized client, so that client's configuration
                // applies to the request.
                val httpCall = HttpStatement(request, authorizedHttpClient)
                val response = httpCall.execute()
                try {
                    val body = response.bodyAsText(Charsets.UTF_8)

                    // Обработка ответа
                    if (response.status.value in 200..299 || response.status.value in intArrayOf()) {
                        // Пустое тело — успешный результат без данных
                        if (body.isEmpty()) {
                            // A 2xx reply with no body still counts as success.
                            Result2.Success(Unit)
                        } else {
                            // Десериализуем тело ответа
                            val token = object : TypeToken<Unit>() {}.type
                            // A non-empty 2xx body is still passed through Gson with a Unit type
                            // token. A parse exception from this step lands in the inner catch
                            // below.
                            Result2.Success(ErrorMapper.gson.fromJson<Unit>(body, token))
                        }
                    } else {
                        // Парсим ошибку
                        val errorResponse = try {
                            // The error body is read as ErrorResponse. Its first errors entry
                            // supplies the message, and customServerExceptionCode comes from it
                            // too.
                            ErrorMapper.gson.fromJson(body, ErrorResponse::class.java)
                        } catch (e: CancellationException) {
                            // Cancellation during parsing yields null without a log entry.
                            null
                        } catch (e: Throwable) {
                            // Parse failures are logged with the raw body, URL, method and status,
                            // then treated as no parsed error.
                            LazyLoggerHolder().getLogger()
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

                        // Извлекаем сообщение об ошибке из различных мест структуры ответа
                        val errorMessage =
                            errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                                ?: response.status.description

                        // Stays null when the body could not be parsed or has no custom code.
                        val customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                        Result2.Error(
                            message = errorMessage,
                            statusCode = response.status.value,
                            customServerExceptionCode = customServerExceptionCode,
                        )
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown so it reaches the outer catch instead of becoming
                    // an error result here.
                    if (e is CancellationException) throw e
                    Result2.Error(
                        message = LazyErrorMapperHolder().getErrorMapper().getBaseUrl(),
                    )
                }
            }
        } catch (error: Throwable) {
            // Covers failures from flag-config lookup, URL building, request execution and
            // rethrown cancellation.
            return ErrorMapper.toErrorResult(error)
        }
        return resultRequest
    }

    /**
     * Each use creates a new holder, so ApiConfig is resolved on every error that reaches this
     * path. The lazy value is taken from the component's own scope when it is a
     * KoinScopeComponent, otherwise from the root scope.
     */
    private class LazyErrorMapperHolder : KoinComponent {
        // Берём зависимость из скоупа компонента либо из корневого скоупа Koin
        private val lazyErrorMapper: Lazy<ApiConfig> =
            lazy(KoinPlatformTools.defaultLazyMode()) {
                val component: KoinComponent = this
                (if (component is KoinScopeComponent) component.scope else getKoin().scopeRegistry.rootScope)
                    .get<ApiConfig>(ApiConfig::class, null, null)
            }

        fun getErrorMapper(): ApiConfig {
            return lazyErrorMapper.value
        }
    }

    /**
     * Built only when an error body fails to parse, so Koin is not queried for a Logger on other
     * paths.
     */
    private class LazyLoggerHolder : KoinComponent {
        // Берём зависимость из скоупа компонента либо из корневого скоупа Koin
        private val lazyLogger: Lazy<Logger> = lazy(KoinPlatformTools.defaultLazyMode()) {
            val component: KoinComponent = this
            (if (component is KoinScopeComponent) component.scope else getKoin().scopeRegistry.rootScope)
                .get<Logger>(Logger::class, null, null)
        }

        fun getLogger(): Logger {
            return lazyLogger.value
        }
    }
}
