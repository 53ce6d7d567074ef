/*
 * Fetches the user's verification status in two steps: it loads profile data, then sends it to the
 * verification policies service together with user context and a device id. The response is
 * converted into a VerificationStatus. A failed profile or status call becomes an Error carrying
 * the status code and throwable. A missing response body, or a provider type the app does not
 * know, yields VerificationStatus.notRequired.
 */
package verificationstatus

import android.app.Application
import app.datetime.DeviceIdProvider
import ru.altavan.base_verification_status.api.entity.VerificationStatus
import ru.altavan.core_flagr.api.UserContextRepository
import ru.altavan.core_flagr.api.entity.UserContext
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.data_verification_policies.api.entity.GetVerificationStatusRequest
import ru.altavan.data_verification_policies.api.entity.GetVerificationStatusResponse
import app.result2.Result2
import app.verification2.VerificationPoliciesRepository
import core.subscription.UserPreferences
import verification.status.VerificationStatusProvider

class VerificationStatusUseCase(
    private val verificationPoliciesRepository: VerificationPoliciesRepository,
    private val encryptedSettingsRepository: UserPreferences,
    private val userContextRepository: UserContextRepository,
    private val profileRepository: ProfileRepository,
    private val application: Application
) : VerificationStatusProvider {

    override suspend fun fetchVerificationStatus(): Result2<VerificationStatus> {
        // The profile is fetched first because its map is merged into the request context; the
        // status call cannot be built without it.
        val profileResult = profileRepository.getProfileData()
        val profileData = when (profileResult) {
            is Result2.Success -> profileResult.data
            is Result2.Error -> {
                // Returning here means a profile failure never reaches the verification endpoint.
                return Result2.Error(
                    message = "Verification profile/aggregated request error: ${profileResult.statusCode}",
                    throwable = profileResult.throwable
                )
            }
        }
        // The locale stored in preferences selects which user context is loaded for the request.
        val locale = encryptedSettingsRepository.getLocale()
        val userContext = userContextRepository.get(locale)
        val deviceId = DeviceIdProvider.getDeviceId(application)
        val request = buildRequest(deviceId, profileData, userContext)
        // A Success whose data field is null maps to a Success with notRequired, not to an Error.
        return when (val response = verificationPoliciesRepository.getVerificationStatus(request)) {
            is Result2.Success -> Result2.Success(
                response.data.data?.let { d ->
                    val providerType = d.providerType?.let { s ->
                        try {
                            // valueOf matches exact constant names, so a string differing only in
                            // case also lands in the null branch.
                            VerificationStatus.ProviderType.valueOf(s)
                        } catch (_: IllegalArgumentException) {
                            null
                        }
                    }
                    // Stays null when the block info, or its reason, is absent.
                    val restrictionReason = d.rentStartBlockInfo?.let { info ->
                        info.reason?.let { r ->
                            when (r) {
                                GetVerificationStatusResponse.Data.RentStartBlockInfo.Reason.Unverified ->
                                    VerificationStatus.RestrictionReason.Unverified
                                // Missing underage details become empty strings and a minimum age
                                // of 18.
                                GetVerificationStatusResponse.Data.RentStartBlockInfo.Reason.Underage ->
                                    VerificationStatus.RestrictionReason.Underage(
                                        displayName = info.underageData?.displayName.orEmpty(),
                                        birthDate = info.underageData?.birthDate.orEmpty(),
                                        minimumAge = info.underageData?.minimumAgeForRent ?: 18
                                    )
                            }
                        }
                    }
                    // Only the Verified status counts; any other status, or a null one, gives
                    // false.
                    val isVerified = d.status == GetVerificationStatusResponse.Data.Status.Verified
                    // A null flag counts as false, and a verified user is never required to
                    // verify. For example, flag true with status Verified gives false.
                    val isVerificationRequired = (d.isVerificationRequired == true) && !isVerified
                    // Skipping is allowed when the block info or its allowSkip field is missing.
                    val allowSkip = d.rentStartBlockInfo?.allowSkip ?: true
                    // The provider type decides the outcome: an unknown or missing provider
                    // discards the rest of the response, including any restriction reason.
                    if (providerType != null) {
                        // shouldShowProviderSelection differs from isVerificationRequired only by
                        // also needing a restriction reason. With flag true, reason Unverified and
                        // status not Verified, both are true; with no reason, only
                        // isVerificationRequired is.
                        VerificationStatus(
                            isVerificationRequired = isVerificationRequired,
                            isVerified = isVerified,
                            allowSkip = allowSkip,
                            providerType = providerType,
                            shouldShowProviderSelection = d.isVerificationRequired == true && restrictionReason != null && !isVerified,
                            restrictionReason = restrictionReason
                        )
                    } else {
                        VerificationStatus.notRequired
                    }
                } ?: VerificationStatus.notRequired
            )
            is Result2.Error -> Result2.Error(
                message = "Verification get-status request error: ${response.statusCode}",
                throwable = response.throwable
            )
        }
    }

    // Non-null user context fields plus the platform, overlaid with the profile data.
    private fun buildRequest(
        deviceId: String,
        profileData: Map<String, Any>?,
        userContext: UserContext
    ): GetVerificationStatusRequest {
        // The values may be null here; nulls are filtered out below, so absent fields are omitted
        // from the request instead of being sent as nulls.
        val baseContext = mutableMapOf<String, Any?>(
            "device_type" to userContext.deviceType,
            "os" to userContext.os,
            "device_id" to userContext.deviceId,
            "carrier" to userContext.carrier,
            "carrier_country" to userContext.carrierCountry,
            "iso_country_code_by_phone_number" to userContext.isoCountryCodeByPhoneNumber,
            "version_app" to userContext.versionApp,
            "session_id" to userContext.sessionId,
            "time_zone" to userContext.timeZone,
            "device_region" to userContext.deviceRegion,
            "device_language" to userContext.deviceLanguage,
            "user_id" to userContext.userId,
            "client_id" to userContext.clientId,
            "brand_name" to userContext.brandName,
            "phone" to userContext.phone,
            "phone_formatted" to userContext.phoneFormatted,
            "city_name" to userContext.cityName,
            "country_code" to userContext.countryCode,
            "available_city" to userContext.availableCity,
            "total_ram_megabytes" to userContext.totalRamMegabytes,
            "cores_count" to userContext.coresCount
        )
        val platformData: Map<String, Any> = buildMap {
            baseContext.forEach { (k, v) -> v?.let { put(k, it) } }
            // "platform" is added after the copy, so it is present even when every user context
            // field is null.
            put("platform", "android")
        }
        val contextData = buildMap<String, Any> {
            putAll(platformData)
            // Profile entries are added last and replace same-named keys. A profile "os" or
            // "platform" entry overrides the value from the user context.
            profileData?.let { putAll(it) }
        }
        // The device id from DeviceIdProvider is passed on its own, alongside any "device_id"
        // taken from the user context.
        return GetVerificationStatusRequest(deviceId, contextData)
    }
}
