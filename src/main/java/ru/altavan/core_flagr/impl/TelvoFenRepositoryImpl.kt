/*
 * Asks a remote flag evaluation service for the "test_toggles" flag and turns that flag's JSON
 * payload into a TelvoFenConfig. getTelvoFen picks an entity id, has createFlagrRequestBody wrap
 * the user context around it, posts the body, and sorts the HTTP reply into a Result2 success or
 * error. On success it pulls the flag's data out of the parsed reply. Everything runs on the
 * injected dispatcher, and any error result, missing flag or thrown exception ends in null.
 */
package ru.altavan.core_flagr.impl

import app.endpoints.GatewaySetting
import android.app.Application
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.datetime.DeviceIdProvider
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import app.auth2.ApiConfig
import app.auth2.networkGson
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.result2.Result2
import core.subscription.UserPreferences
import ru.altavan.core_flagr.api.TelvoFenRepository
import ru.altavan.core_flagr.api.UserContextRepository
import ru.altavan.core_flagr.api.entity.TelvoFenConfig
import ru.altavan.core_flagr.impl.request.EntityItem
import ru.altavan.core_flagr.impl.request.EntityItemData
import ru.altavan.core_flagr.impl.request.FlagrRequestBody
import ru.altavan.core_flagr.impl.response.FlagrResponse
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlin.text.Charsets
import java.util.concurrent.CancellationException

/**
 * Uses the injected HttpClient for the request and the preferences and user context sources to
 * describe the caller.
 */
class TelvoFenRepositoryImpl(
    private val httpClient: HttpClient,
    private val encryptedSettingsRepository: UserPreferences,
    private val application: Application,
    private val dispatcher: CoroutineDispatcher,
    private val userContextRepository: UserContextRepository,
) : TelvoFenRepository {

    /**
     * Plain Gson instance, used to build the request context and to decode TelvoFenConfig; the
     * network response itself goes through networkGson.
     */
    private val gson = Gson()

    /**
     * The server string becomes the host of an https URL, and the caller gets null rather than an
     * exception when anything fails.
     */
    override suspend fun getTelvoFen(server: String): TelvoFenConfig? = withContext(dispatcher) {
        try {
            // Falls back to the device id when no stored id is available
            val appsFlayerId = encryptedSettingsRepository.getAppsFlyerUid().ifEmpty {
                DeviceIdProvider.getDeviceId(application)
            }

            // Only one flag key is asked for, so the reply is later searched for that same name.
            val requestBody = createFlagrRequestBody(appsFlayerId, listOf("test_toggles"))

            val httpResponse = httpClient.post(GatewaySetting.rebase("https://$server/flagr/api/v1/evaluation/batch")) {
                contentType(ContentType.Application.Json)
                setBody(requestBody)
            }
            val successCodes = intArrayOf()
            val response: Result2<FlagrResponse> = try {
                val rawBody = httpResponse.bodyAsText(Charsets.UTF_8)
                val statusCode = httpResponse.status.value
                // With successCodes empty, only statuses 200 to 299 count as success. For example,
                // a 204 with no body reaches the throw below.
                if (statusCode in 200..299 || successCodes.contains(httpResponse.status.value)) {
                    if (rawBody.isEmpty()) {
                        // Caught by the surrounding catch, so an empty success body becomes a
                        // Result2.Error carrying the default message.
                        throw Exception("Expected response body but got empty")
                    }
                    Result2.Success(
                        networkGson.fromJson<FlagrResponse>(rawBody, object : TypeToken<FlagrResponse>() {}.type)
                    )
                } else {
                    // Error body is parsed on a best-effort basis, parse failures are logged
                    val errorResponse: ErrorResponse? = try {
                        networkGson.fromJson(rawBody, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        // The logger is resolved through a throwaway KoinComponent only when the
                        // error body fails to parse. The log records the raw body, URL, method and
                        // status.
                        object : KoinComponent {
                            val logger: Logger by inject()
                        }.logger
                            .createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", rawBody)
                            .withField("request_url", httpResponse.request.url)
                            .withField("request_method", httpResponse.request.method.value)
                            .withField("status_code", httpResponse.status.value)
                            .send()
                        null
                    }
                    val errorCode = httpResponse.status.value
                    // Takes the first value of the first error entry. If there is none, it uses
                    // the HTTP status text; for example, a 404 with an unparsable body gives "Not
                    // Found".
                    val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: httpResponse.status.description
                    Result2.Error(
                        message,
                        errorCode,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                    )
                }
            } catch (e: Exception) {
                // Any exception while reading the body or parsing a success reply yields an error
                // holding the default message from the injected ApiConfig.
                Result2.Error(
                    object : KoinComponent {
                        val errorMessagesResolver: ApiConfig by inject()
                    }.errorMessagesResolver.defaultErrorMessage()
                )
            }

            if (response is Result2.Success<*>) {
                // A reply with no features, or none named "test_toggles", gives null here.
                val testToggleElement = (response.data as FlagrResponse?)?.features
                    ?.firstOrNull { it.name == "test_toggles" }
                testToggleElement?.dataJson?.let {
                    // A flag without dataJson skips this decode and yields null.
                    gson.fromJson(it, TelvoFenConfig::class.java)
                }
            } else {
                null
            }
        } catch (e: Exception) {
            //no config
            null
        }
    }

    /**
     * The body holds exactly one entity, keyed by the given id, plus the requested flag keys.
     */
    private suspend fun createFlagrRequestBody(
        appsFlayerId: String,
        featureList: List<String>
    ): FlagrRequestBody {
        val userContext = userContextRepository.get(null)
        // The context is serialized and then read back into a generic map. Gson's default settings
        // drop null fields, and numbers come back as Double, so a coresCount of 8 is sent as 8.0.
        val duration = gson.toJson(
            EntityItemData(
                deviceType = userContext.deviceType,
                os = userContext.os,
                deviceId = userContext.deviceId,
                carrier = userContext.carrier,
                carrierCountry = userContext.carrierCountry,
                isoCountryCodeByPhoneNumber = userContext.isoCountryCodeByPhoneNumber,
                versionApp = userContext.versionApp,
                sessionId = userContext.sessionId,
                timeZone = userContext.timeZone,
                deviceRegion = userContext.deviceRegion,
                deviceLanguage = userContext.deviceLanguage,
                userId = userContext.userId,
                clientId = userContext.clientId,
                brandName = userContext.brandName,
                phone = userContext.phone,
                phoneFormatted = userContext.phoneFormatted,
                cityName = userContext.cityName,
                countryCode = userContext.countryCode,
                availableCity = userContext.availableCity,
                totalRamMegabytes = userContext.totalRamMegabytes,
                coresCount = userContext.coresCount,
            ),
        )
        val map: Map<String, Any> = gson.fromJson(duration, object : TypeToken<Map<String, Any>>() {}.type)
        // entityID carries the stored id or the device id fallback, and the map becomes its
        // entityContext.
        return FlagrRequestBody(
            listOf(
                EntityItem(
                    entityID = appsFlayerId,
                    entityContext = map,
                ),
            ),
            flagKeys = featureList
        )
    }
}
