/*
 * Wraps the gateway service's profile and device-info calls, each run on the IO dispatcher so
 * callers can use them from any coroutine. Fetching a profile also stores it through the splash
 * storage repository. Saving a profile and reporting device details only send data and return
 * nothing.
 */
package ru.altavan.app.data.interactor

import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.model.DeviceInfoRequestBody
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.ProfileRequestBody
import ru.altavan.app.data.api.model.ProfileResponse
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.data.storage.StorageSplashRepository
import ru.altavan.app.utils.UniqueIdUtil
import java.util.Date

class ProfileInteractor(private val storageSplashRepository: StorageSplashRepository, val service: GatewayService) {

    suspend fun getProfile(): ProfileResponse = withContext(Dispatchers.IO) {
        val response = service.getProfile()
        // The profile is stored only after the call returns, so a fetch that throws leaves storage
        // untouched.
        storageSplashRepository.putProfile(response)
        response
    }

    suspend fun saveProfile(
        email: String?,
        fullname: String?,
        dateOfBirth: Date?,
        avatarBase64: String?
    ): Unit = withContext(Dispatchers.IO) {
        service.saveProfile(
            ProfileRequestBody(
                email,
                fullname,
                dateOfBirth,
                avatarBase64
            )
        )
        // The explicit Unit keeps the block's type Unit whatever saveProfile returns; null
        // arguments go into the body unchanged.
        Unit
    }

    suspend fun sendDeviceInfo(location: MapCoordinates?): Unit = withContext(Dispatchers.IO) {
            service.sendDeviceInfo(
                DeviceInfoRequestBody(
                    uniqueId = UniqueIdUtil.getUniqueId(),
                    phoneModel = Build.MANUFACTURER + " " + Build.MODEL,
                    osVersion = Build.VERSION.SDK_INT.toString(),
                    appVersion = "0.88 (880)",
                    lat = location?.latitude ?: -1.0,
                    lng = location?.longitude ?: -1.0
                )
            )
            Unit
    }
}
