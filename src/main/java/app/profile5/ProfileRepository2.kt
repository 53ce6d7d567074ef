/*
 * Declares suspending profile operations that mostly return Result2: reading the profile with a
 * forceUpdate flag that defaults to false, updating fields and notification flags, changing or
 * removing the avatar, registering a device and deleting the account.
 */
package app.profile5

import app.result2.Result2
import ru.altavan.base_profile.api.entity.DeviceInfo
import ru.altavan.base_profile.api.entity.Profile

interface ProfileRepository2 {
    suspend fun getProfile(forceUpdate: Boolean = false): Result2<Profile>

    suspend fun updateProfile(
        email: String?,
        name: String?,
        lastName: String?,
        cpf: String?,
        rideNotification: Boolean,
        promotionNotification: Boolean,
        rut: String?,
    ): Result2<*>

    /**
     * Unlike the other members, this returns no Result2.
     */
    suspend fun compareValues(actualValue: String, expectedValue: String)

    suspend fun deleteAvatar(): Result2<*>

    suspend fun updateAvatar(encodedImage: String): Result2<Any>

    suspend fun registerDevice(deviceInfo: DeviceInfo): Result2<Any>

    suspend fun deleteAccount(): Result2<Any>
}
