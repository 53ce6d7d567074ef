/*
 * Adapts the profile repository to ProfileRepository2. Most calls pass straight through, with
 * mapping, defaults and logging added where needed. getProfile maps the repository data with
 * ProfileMapper, then fills in missing notification flags and saves them back through
 * updateProfile. Avatar results and delete-account checks are logged with type "profile" and an
 * action tag.
 */
package app.profile

import app.profile5.ProfileRepository2
import app.result2.Result2
import profile.mapping.ProfileMapper
import ru.altavan.base_profile.api.entity.DeviceInfo
import ru.altavan.base_profile.api.entity.Profile
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.data_profile.api.entity.ProfileRepository

internal class ProfileService(
    private val profileRepository: ProfileRepository,
    private val profileMapper: ProfileMapper,
    private val logger: Logger,

    ) : ProfileRepository2 {

    override suspend fun registerDevice(deviceInfo: DeviceInfo) = profileRepository.sendDeviceInfo(
        uniqueId = deviceInfo.uniqueId,
        phoneModel = deviceInfo.phoneModel,
        osVersion = deviceInfo.osVersion,
        phoneModelType = deviceInfo.phoneModelType,
        appVersion = deviceInfo.appVersion,
        lat = deviceInfo.lat,
        lng = deviceInfo.lng
    )

    override suspend fun deleteAccount() = profileRepository.deleteAccount()

    override suspend fun deleteAvatar(): Result2<*> = profileRepository.deleteAvatar()

    /**
     * The when has no else branch, so it compiles only while these two cases cover every Result2.
     */
    override suspend fun getProfile(forceUpdate: Boolean): Result2<Profile> {

        val result = profileRepository.getProfile(forceUpdate)

        return when (result) {

            is Result2.Success -> {
                Result2.Success(profileMapper.mapProfile(result.data)).applyNotificationDefaults()

            }

            is Result2.Error -> {
                // Copies each error field into a new Result2.Error typed as Result2<Profile>.
                Result2.Error(
                    result.message,
                    result.statusCode,
                    result.throwable,
                    result.customServerExceptionCode
                )
            }
        }

    }

    /**
     * Defaults each null notification flag to true and saves both flags. Example: ride null and
     * promotion false saves ride=true, promotion=false and returns a copy with those values,
     * whatever saveProfile returns. When both flags are already set, nothing is saved.
     */
    private suspend fun Result2<Profile>.applyNotificationDefaults(): Result2<Profile> {
        if (this !is Result2.Success) return this
        if (this.data.rideNotification == null || this.data.promotionNotification == null) {
            val rideEnable = this.data.rideNotification ?: true
            val promotionEnable = this.data.promotionNotification ?: true
            // Passes null for every text field; what happens to those fields on null is decided
            // inside saveProfile.
            updateProfile(
                email = null,
                name = null,
                lastName = null,
                cpf = null,
                rideNotification = rideEnable,
                promotionNotification = promotionEnable,
                rut = null
            )
            return Result2.Success(
                this.data.copy(
                    promotionNotification = promotionEnable,
                    rideNotification = rideEnable
                )
            )
        }
        return this
    }

    /**
     * Arguments go positionally in a different order from this signature: rut comes before the
     * flags, and promotionNotification before rideNotification. This order must match
     * saveProfile's parameters.
     */
    override suspend fun updateProfile(
        email: String?,
        name: String?,
        lastName: String?,
        cpf: String?,
        rideNotification: Boolean,
        promotionNotification: Boolean,
        rut: String?
    ) = profileRepository.saveProfile(
        email,
        name,
        lastName,
        cpf,
        rut,
        promotionNotification,
        rideNotification
    )


    /**
     * Both branches return the response unchanged; the when only picks which log entry is sent.
     */
    override suspend fun updateAvatar(encodedImage: String) = when (
        val response = profileRepository.updateAvatar(encodedImage)
    ) {
        is Result2.Error -> {
            // Logs the status code as text, or an empty message when statusCode is null.
            logger.createInfoLog("${response.statusCode ?: ""}")
                .withType("profile")
                .withAction("avatar_changed_error").send()
            response
        }

        is Result2.Success -> {
            logger.createInfoLog("User changed avatar")
                .withType("profile")
                .withAction("avatar_changed_successfully").send()
            response
        }
    }

    /**
     * Performs no comparison itself; it only logs both values as given, under
     * delete_account_verification.
     */
    override suspend fun compareValues(actualValue: String, expectedValue: String) {
        val resultingMessage =
            "Something went wrong while deleting account. User input:  $actualValue Expected value:  $expectedValue"
        logger.createInfoLog(resultingMessage)
            .withType("profile")
            .withAction("delete_account_verification").send()
    }

    private companion object

}
