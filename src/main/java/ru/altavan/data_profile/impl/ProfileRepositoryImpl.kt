/*
 * Implements the profile repository over Ktor. Most calls go through call; getProfile,
 * saveProfile, updateAvatar and sendDeviceInfo hand their work to the package's extension
 * functions. profileState is the one piece of shared state. A successful save, avatar upload or
 * avatar delete sets it to null so the next getProfile goes back to the gateway, while
 * deleteAccount clears it through clearCache; a failed write leaves the cached profile in place.
 * call runs on the caller's coroutine context and rethrows CancellationException, so cancelling a
 * request does not turn into an error result.
 */
package ru.altavan.data_profile.impl

import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import app.result2.Result2
import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.lang.reflect.Type
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.data_profile.api.entity.request.PromoCodeRequestBody
import ru.altavan.data_profile.api.entity.response.ActiveGoalsResponse
import ru.altavan.data_profile.api.entity.response.ChatUrlResponse
import ru.altavan.data_profile.api.entity.response.MyGoalsResponse
import ru.altavan.data_profile.api.entity.response.ObdeRexResponse
import ru.altavan.data_profile.api.entity.response.ParkingWarningResponse
import ru.altavan.data_profile.api.entity.response.ProfileResponse
import ru.altavan.data_profile.api.entity.response.PromoCodeResponse
import ru.altavan.data_profile.api.entity.response.ReferralInfoResponse
import ru.altavan.data_profile.impl.sendDeviceInfo as sendDeviceInfoPart
import ru.altavan.data_profile.impl.updateAvatar as updateAvatarPart

/**
 * The profile gateway ("<base>/<gateway>/api/v1/profile..."). The main calls live in this
 * package's extension files (getProfileBody, saveProfileBlock, updateAvatar, sendDeviceInfo);
 * the rest go through [call], which answers the same way: 2xx parsed, else the server's first
 * error text with its status, and request failures through ErrorMapper.
 */
internal class ProfileRepositoryImpl(
    internal val httpClient: HttpClient,
    internal val endpointResolver: AuthRepository,
    internal val flagrConfigRepository: FlagrConfigRepository,
) : ProfileRepository {

    /** The last profile read; null until loaded and after any error. */
    internal val profileState = MutableStateFlow<ProfileResponse?>(null)

    /**
     * Another name for endpointResolver, for the extension files that read the base URL through
     * it.
     */
    internal val baseUrlProvider: AuthRepository get() = endpointResolver

    /**
     * The JvmName values keep these functions from clashing on the JVM with the getters Kotlin
     * makes for the internal properties of the same names.
     */
    @JvmName("flagrConfigRepositoryForParts") internal fun getFlagrConfigRepository() = flagrConfigRepository
    @JvmName("httpClientForParts") internal fun getHttpClient() = httpClient
    @JvmName("endpointResolverForParts") internal fun getEndpointResolver() = endpointResolver

    /**
     * The caching rules and their error handling live in getProfileBody; forceUpdate is passed
     * through as given.
     */
    override suspend fun getProfile(forceUpdate: Boolean): Result2<ProfileResponse> = getProfileBody(forceUpdate)

    /**
     * The TypeToken keeps the Map<String, Any> generic type for Gson, and Gson reads JSON numbers
     * in such a map as Double.
     */
    override suspend fun getProfileData(): Result2<Map<String, Any>> =
        call(HttpMethod.Get, "api/v1/profile/aggregated", object : TypeToken<Map<String, Any>>() {}.type)

    override suspend fun saveProfile(
        email: String?,
        name: String?,
        lastname: String?,
        cpf: String?,
        rut: String?,
        shouldReceivePromotions: Boolean?,
        shouldReceiveNotifications: Boolean?,
    ): Result2<*> {
        // Any field may be null; saveProfileBlock decides what a null sends.
        val result = saveProfileBlock(email, name, lastname, cpf, rut, shouldReceivePromotions, shouldReceiveNotifications)
        // The next read shows the saved fields.
        if (result is Result2.Success) profileState.value = null
        // An error comes back without touching the cache, so the old profile can still be read.
        return result
    }

    /**
     * Same rule as saveProfile: only a successful upload clears the cached profile.
     */
    override suspend fun updateAvatar(encodedAvatar: String): Result2<Unit> =
        updateAvatarPart(encodedAvatar).also { if (it is Result2.Success) profileState.value = null }

    /**
     * A successful delete clears the cache, so the next read fetches the profile without the old
     * avatar.
     */
    override suspend fun deleteAvatar(): Result2<Unit> =
        call<Unit>(HttpMethod.Delete, "api/v1/profile/avatar", Unit::class.java)
            .also { if (it is Result2.Success) profileState.value = null }

    /**
     * Sending device info leaves profileState as it is.
     */
    override suspend fun sendDeviceInfo(
        uniqueId: String?,
        phoneModel: String?,
        osVersion: String?,
        phoneModelType: String?,
        appVersion: String?,
        lat: Double?,
        lng: Double?,
    ): Result2<Unit> = sendDeviceInfoPart(uniqueId, phoneModel, osVersion, phoneModelType, appVersion, lat, lng)

    /**
     * clearCache runs only after the server confirms the deletion; a failed delete keeps the
     * cached profile.
     */
    override suspend fun deleteAccount(): Result2<Unit> =
        call<Unit>(HttpMethod.Delete, "api/v1/profile", Unit::class.java).also { if (it is Result2.Success) clearCache() }

    /**
     * The only call in this class that has a body, so the only one sent as JSON.
     */
    override suspend fun activatePromoCode(body: PromoCodeRequestBody): Result2<PromoCodeResponse> =
        call(HttpMethod.Post, "api/v1/profile/promocode", PromoCodeResponse::class.java, body)

    override suspend fun getActiveGoals(): Result2<ActiveGoalsResponse> =
        call(HttpMethod.Get, "api/v1/profile/goals/active", ActiveGoalsResponse::class.java)

    /**
     * The order id goes into the query as given, e.g. 42 gives api/v1/profile/goals/my?orderId=42.
     */
    override suspend fun getMyGoals(orderId: String): Result2<MyGoalsResponse> =
        call(HttpMethod.Get, "api/v1/profile/goals/my?orderId=$orderId", MyGoalsResponse::class.java)

    override suspend fun getReferralInfo(placeCode: String): Result2<ReferralInfoResponse> =
        call(HttpMethod.Get, "api/v1/profile/referral?placeCode=$placeCode", ReferralInfoResponse::class.java)

    override suspend fun getObdeRex(): Result2<ObdeRexResponse> =
        call(HttpMethod.Get, "api/v1/profile/season_results", ObdeRexResponse::class.java)

    override suspend fun getParkingWarning(placeCode: String): Result2<ParkingWarningResponse> =
        call(HttpMethod.Get, "api/v1/profile/parkingwarning?placeCode=$placeCode", ParkingWarningResponse::class.java)

    override suspend fun getRalneVikUrl(): Result2<ChatUrlResponse> =
        call(HttpMethod.Get, "api/v1/profile/chat", ChatUrlResponse::class.java)

    override suspend fun clearCache() {
        // Setting value needs no suspension, and readers of profileState see null from here on.
        profileState.value = null
    }

    /**
     * Internal so PromoCodeRepositoryImpl can make its request with the same URL building and
     * error handling; body defaults to null, which sends no JSON body.
     */
    internal suspend fun <T> call(method: HttpMethod, path: String, type: Type, body: Any? = null): Result2<T> = try {
        // Read for every request so the URL follows the current gateway config; a failure here is
        // caught below like any request failure.
        val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
        val response = httpClient.request(HttpRequestBuilder().apply {
            this.method = method
            url("${endpointResolver.getBaseUrl()}/$gatewayName/$path")
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
        })
        val text = response.bodyAsText(Charsets.UTF_8)
        // Any status outside 200..299, e.g. 304 or 404, becomes Result2.Error.
        if (response.status.value in 200..299) {
            // Unit comes back without parsing only when the body is empty and the type is Unit; a
            // non-empty body is parsed even for Unit calls, and other empty bodies go to Gson.
            @Suppress("UNCHECKED_CAST")
            Result2.Success((if (text.isEmpty() && type == Unit::class.java) Unit else ErrorMapper.gson.fromJson<T>(text, type)) as T)
        } else {
            // Cancellation is rethrown so a cancelled coroutine stops; any other parse failure
            // only means the body was not an ErrorResponse.
            val error = try {
                ErrorMapper.gson.fromJson(text, ErrorResponse::class.java)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                null
            }
            // As in the payment repository: the first error text, else the status description,
            // together with the status code and the exception code name.
            Result2.Error(
                message = error?.errors?.firstOrNull()?.value?.firstOrNull() ?: response.status.description,
                statusCode = response.status.value,
                customServerExceptionCode = error?.customServerExceptionCode?.name,
            )
        }
    } catch (e: CancellationException) {
        // Has to come before the generic catch, which would otherwise hand cancellation back as an
        // error result.
        throw e
    } catch (e: Throwable) {
        // Network, config and body-reading failures are mapped to a Result2 by ErrorMapper.
        ErrorMapper.toErrorResult(e)
    }
}
