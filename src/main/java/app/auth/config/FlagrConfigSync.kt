/*
 * Sends the flag configuration update to the repository with the given phone number. It also sends
 * profile data, but only when the checker reports online and the profile loads; otherwise profile
 * data is null.
 */
package app.auth.config

import app.result2.Result2
import config.ConfigsUpdater
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_profile.api.entity.ProfileRepository
import session2.NetworkChecker

internal class FlagrConfigSync(
    private val flagrConfigRepository: FlagrConfigRepository,
    private val profileRepository: ProfileRepository,
    private val refreshTokenValidator: NetworkChecker,
) : ConfigsUpdater {

    override suspend fun updateConfigs(phoneNumber: String?) {
        // The isOnline result serves as the authorization flag that decides whether the profile is
        // requested at all.
        val isAuthorized = refreshTokenValidator.isOnline()
        // Profile data is only requested for an authorized user
        val profileData = if (isAuthorized) {
            // A failed profile load does not stop the config update; the update still goes out,
            // with null profile data.
            when (val result = profileRepository.getProfileData()) {
                is Result2.Error -> null
                is Result2.Success -> result.data
            }
        } else null
        @Suppress("DEPRECATION_ERROR")
        flagrConfigRepository.updateConfigs(
            phoneNumber = phoneNumber,
            profileData = profileData
        )
    }

}
