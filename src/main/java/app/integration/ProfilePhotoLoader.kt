/*
 * Fetches the profile, builds a full photo URL from its relative path, normalizes the phone number
 * and exposes the MTS registration state. getProfileWithPhoto returns null whenever the repository
 * gives no Success.
 */
package app.integration

import app.auth2.AuthRepository
import app.auth3.MelsaLioService
import kotlinx.coroutines.flow.StateFlow
import app.phone3.PhoneFormatter
import app.result2.Result2
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.data_profile.api.entity.response.ProfileResponse

/**
 * Загружает профиль, собирает полный URL фото и форматирует номер телефона;
 * также отдаёт признак авторизации MTS.
 */
class ProfilePhotoLoader(
    private val profileRepository: ProfileRepository,
    private val endpointResolver: AuthRepository,
    private val melsaLioRepository: MelsaLioService,
) {
    suspend fun getProfileWithPhoto(forceUpdate: Boolean): ProfileResponse? {
        val profile = (profileRepository.getProfile(forceUpdate = forceUpdate) as? Result2.Success)
            ?.data

        // The prefix from getRefreshToken is joined directly to the relative path. An empty path
        // sets photo to null, replacing any value the profile already had.
        val resolvedPhotoUrl = if (!profile?.relativePhotoUrl.isNullOrEmpty()) {
            val refreshToken = endpointResolver.getRefreshToken()
            "$refreshToken${profile?.relativePhotoUrl}"
        } else {
            null
        }

        return profile?.copy(
            photo = resolvedPhotoUrl,
            phoneNumber = PhoneFormatter.normalizePhone(profile?.phoneNumber.orEmpty()),
        )
    }

    /**
     * Delegates to isUserRegistered and returns the flow that call produces.
     */
    suspend fun isMtsAuthorized(): StateFlow<Boolean?> {
        return melsaLioRepository.isUserRegistered()
    }
}
