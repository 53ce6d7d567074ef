/*
 * Sends the app's authentication requests over HTTP and turns each response into a Result. Gateway
 * calls build their URL from endpointResolver.accessToken(), a slash, the gateway name read from
 * the Flagr GatewayConfig on every call, and a fixed path. login and socialLogin go through the
 * client without authorization, while the MTS token, verification and check calls use the
 * authorized one. Each request method nests two try blocks: the inner turns non-cancellation
 * exceptions into an error with the default message, and the outer passes anything that still
 * escapes to toErrorResult. isUserRegistered is the only member that writes the shared
 * mtsIdConnected flow.
 */
package ru.altavan.data_mts_auth.impl

import android.app.Application
import app.auth2.ErrorMapper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.ParametersBuilder
import io.ktor.http.contentType
import io.ktor.http.parameters
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import app.auth3.MelsaLioService
import app.auth2.AuthRepository
import app.auth2.gson
import app.auth2.toErrorResult
import app.result2.Result2 as Result
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_mts_auth.api.entity.AuthErrorResponse
import ru.altavan.data_mts_auth.api.entity.AuthResponse
import ru.altavan.data_mts_auth.api.entity.MtsIdCheckResponse
import ru.altavan.data_mts_auth.api.entity.MtsTokensResponse
import ru.altavan.data_mts_auth.api.entity.SocialResponse

class MelsaLioRepositoryImpl(
    private val notAuthorizedHttpClient: HttpClient,
    internal val authorizedHttpClient: HttpClient,
    internal val endpointResolver: AuthRepository,
    internal val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher,
    private val application: Application,
) : MelsaLioService {

    /**
     * Holds the outcome of the last MTS ID check. It is null until isUserRegistered runs, and null
     * again whenever the check fails or its response has no succeeded value; otherwise it holds
     * that flag. Every caller gets this same instance, so later checks update flows they are
     * already collecting.
     */
    internal val mtsIdConnected = MutableStateFlow<Boolean?>(null)

    /**
     * A logger is fetched anew for each parse failure rather than kept in a field.
     */
    private fun createLogger() = LoggerHolder().getLogger()

    /**
     * Used whenever a request throws a non-cancellation exception, so those errors carry no status
     * code.
     */
    private fun defaultMessage() = ErrorMapper.defaultMessage()

    /**
     * Fills the builder in place; login passes the builder from parameters {}, so whatever is
     * appended here ends up in the submitted form body.
     */
    private fun authFormFields(
        clientId: String,
        clientSecret: String,
        username: String,
        password: String,
        form: ParametersBuilder,
    ) {
        form.append("client_id", clientId)
        form.append("client_secret", clientSecret)
        form.append("username", username)
        form.append("password", password)
        // The scope is one space-separated value, not one field per scope.
        form.append(
            "scope",
            "bike.api ordering.api location.api customers.api payment.api maintenance.api notification.api log.api ordering.scooter.api driver.bike.lock.offo.api driver.scooter.ninebot.api identity.api offline_access",
        )
        form.append("grant_type", "password")
    }

    /**
     * Posts a form-encoded password-grant request to the gateway's connect/token path.
     */
    override suspend fun login(
        username: String,
        password: String,
        clientId: String,
        clientSecret: String,
    ): Result<AuthResponse> = try {
        withContext(Dispatchers.IO) {
            try {
                // The gateway name is read on every call, so a changed Flagr config applies to the
                // next request; if reading it throws, the inner catch returns the default message.
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                val response = notAuthorizedHttpClient.submitForm(
                    endpointResolver.accessToken() + "/" + gatewayName + "/api/v1/connect/token",
                    parameters {
                        authFormFields(
                            clientId = clientId,
                            clientSecret = clientSecret,
                            username = username,
                            password = password,
                            form = this,
                        )
                    },
                )
                // Status codes accepted as success in addition to 2xx
                val successCodes = intArrayOf()
                // The body is read before the status check so both the success and the error
                // branch can use it.
                val body = response.bodyAsText(Charsets.UTF_8)
                // successCodes is empty, so only 200–299 count as success. For example, a 204 with
                // no body passes this test, then hits the empty-body check and ends as a
                // default-message error.
                if (response.status.value in 200..299 || successCodes.contains(response.status.value)) {
                    // The thrown exception is caught by the inner catch below, so an empty success
                    // body becomes a default-message error, not a parse failure.
                    if (body.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    // TypeToken carries the full generic type to gson.
                    val type = object : TypeToken<AuthResponse>() {}.type
                    Result.Success(gson.fromJson<AuthResponse>(body, type))
                } else {
                    val code = response.status.value
                    // A fresh Gson parses the error body; any parse failure gives null. For
                    // example, a 400 with a plain-text body yields Error(message = null,
                    // statusCode = 400).
                    val errorResponse = try {
                        Gson().fromJson(body, AuthErrorResponse::class.java)
                    } catch (e: Throwable) {
                        null
                    }
                    Result.Error(
                        message = errorResponse?.errorDescription,
                        statusCode = code,
                    )
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine stops; it then reaches the outer
                // catch, where toErrorResult decides the outcome.
                if (e is CancellationException) throw e
                Result.Error(message = defaultMessage())
            }
        }
    } catch (e: Throwable) {
        // Also covers exceptions raised by withContext itself, outside the inner try.
        e.toErrorResult()
    }

    /**
     * Posts the app's package name plus whichever of the code and phone number are non-null. If
     * both are null, only app_name is sent.
     */
    override suspend fun socialLogin(
        phoneNumber: String?,
        authorizationCode: String?,
    ): Result<SocialResponse> = try {
        withContext(Dispatchers.IO) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                val response = notAuthorizedHttpClient.submitForm(
                    endpointResolver.accessToken() + "/" + gatewayName + "/api/v1/mobile/mtsidauth",
                    parameters {
                        append("app_name", application.packageName)
                        authorizationCode?.let { append("authorization_code", it) }
                        phoneNumber?.let { append("phone_number", it) }
                    },
                )
                val body = response.bodyAsText(Charsets.UTF_8)
                // On a non-2xx status the body is ignored; the status description and code form
                // the error.
                if (response.status.value in 200..299) {
                    Result.Success(gson.fromJson(body, SocialResponse::class.java))
                } else {
                    Result.Error(
                        message = response.status.description,
                        statusCode = response.status.value,
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result.Error(message = defaultMessage())
            }
        }
    } catch (e: Throwable) {
        e.toErrorResult()
    }

    /**
     * Fetches MTS tokens with the authorized client; the empty-body and error handling follow
     * login, except for how the error body is parsed.
     */
    override suspend fun getMtsTokens(): Result<MtsTokensResponse> = try {
        withContext(Dispatchers.IO) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                val response = authorizedHttpClient.get(endpointResolver.accessToken() + "/" + gatewayName + "/api/v1/mobile/mtsidtoken")
                // Status codes accepted as success in addition to 2xx
                val successCodes = intArrayOf()
                val body = response.bodyAsText(Charsets.UTF_8)
                if (response.status.value in 200..299 || successCodes.contains(response.status.value)) {
                    if (body.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    val type = object : TypeToken<MtsTokensResponse>() {}.type
                    Result.Success(gson.fromJson<MtsTokensResponse>(body, type))
                } else {
                    // The error body is parsed as ErrorResponse with the shared gson. Cancellation
                    // here gives null silently; any other failure is logged with the raw body,
                    // URL, method and status, then also gives null.
                    val errorResponse = try {
                        gson.fromJson(body, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        createLogger().createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", body)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }
                    // Picks the first value of the first errors entry, falling back to the status
                    // description. For example, a 401 with no errors list gives "Unauthorized".
                    // customServerExceptionCode carries the enum's name when present.
                    Result.Error(
                        message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description,
                        statusCode = response.status.value,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result.Error(message = defaultMessage())
            }
        }
    } catch (e: Throwable) {
        e.toErrorResult()
    }

    /**
     * GETs the given URL exactly as passed, without the gateway prefix, on the injected dispatcher
     * rather than Dispatchers.IO. A non-empty 2xx body is passed through gson as a String.
     */
    override suspend fun resolveRedirect(url: String): Result<String> = try {
        withContext(dispatcher) {
            try {
                // The client without authorization is used, so no credentials from the authorized
                // client go to this arbitrary URL.
                val response = notAuthorizedHttpClient.get(url)
                // Status codes accepted as success in addition to 2xx
                val successCodes = intArrayOf()
                val body = response.bodyAsText(Charsets.UTF_8)
                if (response.status.value in 200..299 || successCodes.contains(response.status.value)) {
                    if (body.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    val type = object : TypeToken<String>() {}.type
                    Result.Success(gson.fromJson<String>(body, type))
                } else {
                    val errorResponse = try {
                        gson.fromJson(body, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        createLogger().createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", body)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }
                    Result.Error(
                        message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description,
                        statusCode = response.status.value,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result.Error(message = defaultMessage())
            }
        }
    } catch (e: Throwable) {
        e.toErrorResult()
    }

    /**
     * Posts the authorization code with the authorized client; the body is never read, so only the
     * status decides the result.
     */
    override suspend fun submitAuthorizationCode(authorizationCode: String): Result<Unit> = try {
        withContext(Dispatchers.IO) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                val response = authorizedHttpClient.submitForm(
                    endpointResolver.accessToken() + "/" + gatewayName + "/api/v1/mobile/mtsidverification",
                    parameters {
                        append("authorization_code", authorizationCode)
                    },
                )
                // Any 2xx gives Success(Unit), even with an empty body.
                if (response.status.value in 200..299) {
                    Result.Success(Unit)
                } else {
                    Result.Error(
                        message = response.status.description,
                        statusCode = response.status.value,
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result.Error(message = defaultMessage())
            }
        }
    } catch (e: Throwable) {
        e.toErrorResult()
    }

    /**
     * Runs the check on every call and returns the shared flow, not a one-off value.
     */
    override suspend fun isUserRegistered(): StateFlow<Boolean?> {
        val result = getMtsIdConnectedStatus()
        // Any non-success result, including one built by toErrorResult, maps to null here.
        val success = if (result is Result.Success) {
            result
        } else {
            null
        }
        // This overwrites an earlier true or false, so a failed check resets the flow to null.
        mtsIdConnected.value = success?.data?.succeeded
        return mtsIdConnected
    }

    /**
     * Same parsing and error mapping as getMtsTokens, against the mtsidcheck path.
     */
    private suspend fun getMtsIdConnectedStatus(): Result<MtsIdCheckResponse> = try {
        withContext(Dispatchers.IO) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                val response = authorizedHttpClient.get(endpointResolver.accessToken() + "/" + gatewayName + "/api/v1/mobile/mtsidcheck") {
                    // Sets a JSON content type header even though the GET carries no body.
                    contentType(ContentType.Application.Json)
                }
                // Status codes accepted as success in addition to 2xx
                val successCodes = intArrayOf()
                val body = response.bodyAsText(Charsets.UTF_8)
                if (response.status.value in 200..299 || successCodes.contains(response.status.value)) {
                    if (body.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    val type = object : TypeToken<MtsIdCheckResponse>() {}.type
                    Result.Success(gson.fromJson<MtsIdCheckResponse>(body, type))
                } else {
                    val errorResponse = try {
                        gson.fromJson(body, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        createLogger().createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", body)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }
                    Result.Error(
                        message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description,
                        statusCode = response.status.value,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result.Error(message = defaultMessage())
            }
        }
    } catch (e: Throwable) {
        e.toErrorResult()
    }

    private companion object
}
