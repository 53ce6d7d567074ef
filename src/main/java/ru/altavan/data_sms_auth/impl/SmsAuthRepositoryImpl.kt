/*
 * Implements AuthRepository over Ktor with two calls: a password-grant token request and an SMS
 * code request. Each call runs on Dispatchers.IO, reads the gateway name from the Flagr
 * GatewayConfig and a base URL from EndpointResolver, and builds the request URL as
 * base/gateway/path. A 2xx response with a non-empty body is parsed with networkGson into the
 * success type. Other statuses become a Result2.Error built from the server's error JSON or from
 * the HTTP status description. Failures while reading or mapping the response are caught inside
 * the block, and anything else that is thrown is converted by toErrorResult.
 */
package ru.altavan.data_sms_auth.impl

import android.app.Application
import android.os.Build
import app.auth4.AuthRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.datetime.DeviceIdProvider
import device.SubscriptionAction
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.parameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.auth2.ApiConfig
import app.auth2.EndpointResolver
import app.auth2.networkGson
import app.auth2.toErrorResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_sms_auth.api.entity.AuthResponse
import ru.altavan.data_sms_auth.api.entity.SmsResponse
import ru.altavan.data_sms_auth.impl.entity.AuthErrorResponse
import ru.altavan.data_sms_auth.impl.entity.SmsCodeRequestBody
import java.util.concurrent.CancellationException

/**
 * SMS Auth Repository Implementation
 *
 * Uses gateway routing: {BaseUrl}/{GatewayName}/api/...
 * Auth token endpoint: {BaseUrl}/{GatewayName}/api/v1/connect/token
 * SMS code endpoint: {BaseUrl}/{GatewayName}/api/v2/mobile/code
 */
class SmsAuthRepositoryImpl(
    private val httpClient: HttpClient,
    private val endpointResolver: EndpointResolver,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val application: Application,
    private val gson: Gson,
) : AuthRepository {

    /**
     * Holds the OAuth scope string that authorize sends unchanged as the scope form field; the
     * concatenated pieces join into one space-separated list.
     */
    companion object {
        private const val SCOPE = "bike.api ordering.api location.api customers.api payment.api " +
                "maintenance.api notification.api log.api ordering.scooter.api " +
                "driver.bike.lock.offo.api driver.scooter.ninebot.api identity.api offline_access"
    }

    /**
     * Small KoinComponent holder that lets this class pull a Logger from the Koin graph; a new
     * holder is built at each use, and the inject delegate resolves the Logger lazily on first
     * access.
     */
    private class LoggerProvider : KoinComponent {
        @get:JvmName("loggerValue") private val logger: Logger by inject()
        fun getLogger(): Logger = logger
    }

    /**
     * Uses the same pattern as LoggerProvider but resolves ApiConfig, whose baseUrl is read in the
     * response catch blocks.
     */
    private class KoinResolverHolder : KoinComponent {
        @get:JvmName("resolverValue") private val resolver: ApiConfig by inject()
        fun getResolver(): ApiConfig = resolver
    }

    /**
     * The outer try turns anything thrown outside the inner response handling, such as a failed
     * config lookup or a connection error from submitForm, into a Result2 through toErrorResult.
     */
    override suspend fun authorize(
        username: String,
        password: String,
        clientId: String,
        clientSecret: String,
    ): Result2<AuthResponse> =
        try {
            withContext(Dispatchers.IO) {
                // The gateway name becomes a path segment: with base B and gateway G, the token
                // URL is B/G/api/v1/connect/token.
                val flagrConfig = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
                val gatewayName = flagrConfig.name

                // Base URL for auth comes from the endpoint resolver
                val baseUrl = endpointResolver.getAccessToken()
                val authUrl = "$baseUrl/$gatewayName/api/v1/connect/token"

                // These are the form fields for the OAuth password grant; client credentials and
                // user credentials travel together in one request body.
                val formContent = parameters {
                    append("client_id", clientId)
                    append("client_secret", clientSecret)
                    append("username", username)
                    append("password", password)
                    append("scope", SCOPE)
                    append("grant_type", "password")
                }

                // submitForm sends these parameters as an application/x-www-form-urlencoded POST
                // body.
                val httpResponse = httpClient.submitForm(authUrl, formContent)

                try {
                    // The body is read once as UTF-8, and the same text is used for both success
                    // and error parsing.
                    val responseBodyText = httpResponse.bodyAsText(Charsets.UTF_8)
                    // Only a 2xx status counts as success; an empty success body throws and lands
                    // in the catch below instead of yielding a null AuthResponse.
                    if (httpResponse.status.value in 200..299) {
                        if (responseBodyText.isEmpty()) {
                            throw Exception("Expected response body but got empty")
                        }
                        return@withContext Result2.Success(
                            networkGson.fromJson<AuthResponse>(responseBodyText, AuthResponseTypeToken().type)
                        )
                    }

                    val statusCode = httpResponse.status.value
                    // Error bodies are first tried as AuthErrorResponse, and a match returns its
                    // errorDescription with the status. Non-JSON text makes Gson throw, and an
                    // empty body makes Gson return null so the field access throws; both cases
                    // give null and fall through.
                    val authErrorResult = try {
                        val authError = gson.fromJson(responseBodyText, AuthErrorResponse::class.java)
                        Result2.Error(authError.errorDescription, statusCode)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        null
                    }
                    if (authErrorResult != null) {
                        return@withContext authErrorResult
                    }

                    // The second attempt parses the generic ErrorResponse; a parse failure is
                    // logged with the raw body, URL, method and status, then treated as having no
                    // error body.
                    val errorResponse: ErrorResponse? = try {
                        networkGson.fromJson(responseBodyText, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        LoggerProvider().getLogger()
                            .createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", responseBodyText)
                            .withField("request_url", httpResponse.request.url)
                            .withField("request_method", httpResponse.request.method.value)
                            .withField("status_code", httpResponse.status.value)
                            .send()
                        null
                    }
                    val errorStatusCode = httpResponse.status.value
                    // The message is the first string of the first errors entry, or else the
                    // status description; for example, a 400 response without usable errors gives
                    // Bad Request.
                    val errorMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: httpResponse.status.description
                    // customServerExceptionCode carries the enum name when the server supplied one
                    // and is null otherwise.
                    Result2.Error(
                        errorMessage,
                        errorStatusCode,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                    )
                } catch (e: Exception) {
                    // Cancellation is rethrown so that coroutine cancellation is not turned into
                    // an error result.
                    if (e is CancellationException) throw e
                    // Any failure while reading or mapping the response falls back to the generic message
                    val errorMessage = KoinResolverHolder().getResolver().baseUrl
                    Result2.Error(errorMessage)
                }
            }
        } catch (e: Throwable) {
            e.toErrorResult()
        }

    /**
     * Follows the same flow as authorize, but posts a JSON SmsCodeRequestBody to the v2 mobile
     * code endpoint and has no AuthErrorResponse step.
     */
    override suspend fun requestSmsCode(
        phone: String,
        hCaptchaToken: String?,
    ): Result2<SmsResponse> =
        try {
            withContext(Dispatchers.IO) {
                // The device description joins manufacturer, brand and device with spaces, so the
                // values A, B and C give "A B C".
                val deviceInfo = "${Build.MANUFACTURER} ${Build.BRAND} ${Build.DEVICE}"
                val deviceId = DeviceIdProvider.getDeviceId(application.applicationContext)
                val osVersion = Build.VERSION.RELEASE
                // The value from getBundleIdentifier is what the request sends as
                // phoneCountryCode.
                val bundleIdentifier = SubscriptionAction.getBundleIdentifier(application.applicationContext)

                val requestBody = SmsCodeRequestBody(
                    phoneNumber = phone,
                    phoneModel = deviceInfo,
                    uniqueId = deviceId,
                    osVersion = osVersion,
                    phoneCountryCode = bundleIdentifier,
                    hCaptchaToken = hCaptchaToken,
                )

                val flagrConfig = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
                val gatewayName = flagrConfig.name

                // Base URL for SMS comes from the endpoint resolver
                val baseUrl = endpointResolver.getAccessToken()
                val smsUrl = "$baseUrl/$gatewayName/api/v2/mobile/code"

                // The body is serialized by the client's installed content negotiation and
                // declared as application/json.
                val httpResponse = httpClient.post {
                    method = HttpMethod.Post
                    url(smsUrl)
                    contentType(ContentType.Application.Json)
                    setBody(requestBody)
                }

                try {
                    val responseBodyText = httpResponse.bodyAsText(Charsets.UTF_8)
                    if (httpResponse.status.value in 200..299) {
                        if (responseBodyText.isEmpty()) {
                            throw Exception("Expected response body but got empty")
                        }
                        // An anonymous TypeToken subclass captures SmsResponse as the target type,
                        // where authorize uses the named AuthResponseTypeToken.
                        return@withContext Result2.Success(
                            networkGson.fromJson<SmsResponse>(
                                responseBodyText,
                                object : TypeToken<SmsResponse>() {}.type,
                            )
                        )
                    }

                    // Parse failures are logged with the same fields as in authorize before the
                    // message falls back to the status description.
                    val errorResponse: ErrorResponse? = try {
                        networkGson.fromJson(responseBodyText, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        LoggerProvider().getLogger()
                            .createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", responseBodyText)
                            .withField("request_url", httpResponse.request.url)
                            .withField("request_method", httpResponse.request.method.value)
                            .withField("status_code", httpResponse.status.value)
                            .send()
                        null
                    }
                    val errorStatusCode = httpResponse.status.value
                    val errorMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: httpResponse.status.description
                    Result2.Error(
                        errorMessage,
                        errorStatusCode,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                    )
                } catch (e: Exception) {
                    // Cancellation is rethrown here as well; other exceptions, including the
                    // empty-body one above, become a Result2.Error with no status code.
                    if (e is CancellationException) throw e
                    // Any failure while reading or mapping the response falls back to the generic message
                    val errorMessage = KoinResolverHolder().getResolver().baseUrl
                    Result2.Error(errorMessage)
                }
            }
        } catch (e: Throwable) {
            // Errors from the device lookups, the config lookup or the POST itself end up here and
            // are mapped by toErrorResult.
            e.toErrorResult()
        }
}
