package ru.altavan.data_profile.api.entity

import app.result2.Result2
import ru.altavan.data_profile.api.entity.request.PromoCodeRequestBody
import ru.altavan.data_profile.api.entity.response.ActiveGoalsResponse
import ru.altavan.data_profile.api.entity.response.ChatUrlResponse
import ru.altavan.data_profile.api.entity.response.MyGoalsResponse
import ru.altavan.data_profile.api.entity.response.ObdeRexResponse
import ru.altavan.data_profile.api.entity.response.ParkingWarningResponse
import ru.altavan.data_profile.api.entity.response.ProfileResponse
import ru.altavan.data_profile.api.entity.response.PromoCodeResponse
import ru.altavan.data_profile.api.entity.response.ReferralInfoResponse

/** The signed-in user's profile on the gateway: read, edit, avatar, device, promo codes, goals, account. */
interface ProfileRepository {

    /** The cached profile unless [forceUpdate], else the gateway's; an error drops the cache. */
    suspend fun getProfile(forceUpdate: Boolean = false): Result2<ProfileResponse>

    /** The profile as a plain map, for flag and verification contexts. */
    suspend fun getProfileData(): Result2<Map<String, Any>>

    suspend fun saveProfile(
        email: String?,
        name: String?,
        lastname: String?,
        cpf: String?,
        rut: String?,
        shouldReceivePromotions: Boolean?,
        shouldReceiveNotifications: Boolean?,
    ): Result2<*>

    suspend fun updateAvatar(encodedAvatar: String): Result2<Unit>

    suspend fun deleteAvatar(): Result2<Unit>

    suspend fun sendDeviceInfo(
        uniqueId: String?,
        phoneModel: String?,
        osVersion: String?,
        phoneModelType: String?,
        appVersion: String?,
        lat: Double?,
        lng: Double?,
    ): Result2<Unit>

    suspend fun deleteAccount(): Result2<Unit>

    suspend fun activatePromoCode(body: PromoCodeRequestBody): Result2<PromoCodeResponse>

    suspend fun getActiveGoals(): Result2<ActiveGoalsResponse>

    suspend fun getMyGoals(orderId: String): Result2<MyGoalsResponse>

    suspend fun getReferralInfo(placeCode: String): Result2<ReferralInfoResponse>

    suspend fun getObdeRex(): Result2<ObdeRexResponse>

    suspend fun getParkingWarning(placeCode: String): Result2<ParkingWarningResponse>

    suspend fun getRalneVikUrl(): Result2<ChatUrlResponse>

    /** Forgets the cached profile (sign out, account deletion). */
    suspend fun clearCache()
}
