/*
 * Handles the user's profile on the bikesharing profile service: reading it, saving fields,
 * accepting the terms, uploading photos and reporting device details. Reads start with the user
 * token, fetched by a suspend call bridged into Rx with rxSingle, and then pass through two
 * mappers. The three photo uploads share one endpoint and differ only in the PhotoType sent.
 * Device info combines the current location with build fields.
 */
package ru.altavan.app.data.repository

import android.annotation.SuppressLint
import android.os.Build
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import ru.altavan.app.data.api.ApiFactory
import ru.altavan.app.data.api.model.DeviceInfoRequestBody
import ru.altavan.app.data.api.model.PassportPhotoRequestBody
import ru.altavan.app.data.api.model.PhotoType
import ru.altavan.app.data.api.model.ProfileEmailRequestBody
import ru.altavan.app.data.api.model.ProfileRequestBody
import ru.altavan.app.data.api.model.ProfileResponse
import ru.altavan.app.data.api.service.BikesharingProfileService
import ru.altavan.app.data.token.TokenManagerProvider
import ru.altavan.app.utils.UniqueIdUtil
import java.util.Date
import kotlinx.coroutines.rx2.rxSingle

class ProfileRepositoryImpl : ProfileRepository {
    /**
     * The token is fetched only when the Single is subscribed; its value goes to
     * profileTokenMapper, whose result is flattened in before profileResponseMapper shapes the
     * final response.
     */
    override fun getProfile(): Single<ProfileResponse> =
        rxSingle { TokenManagerProvider.getInstance().getUserToken() }
            .flatMap(profileTokenMapper)
            .map(profileResponseMapper)

    override fun saveProfile(
        email: String,
        fullname: String,
        dateOfBirth: Date,
        avatarBase64: String
    ): Completable =
        ApiFactory.getRetrofit(BikesharingProfileService::class.java).saveProfile(
            ProfileRequestBody(email, fullname, dateOfBirth, avatarBase64)
        )

    override fun saveEmail(email: String): Completable =
        ApiFactory.getRetrofit(BikesharingProfileService::class.java).saveEmail(
            ProfileEmailRequestBody(email)
        )

    override fun sendAgreeWithTermOfUse(): Completable =
        ApiFactory.getRetrofit(BikesharingProfileService::class.java).agreeWithTermOfUse()

    /**
     * Main page, registration page and selfie all use sendPassportPhoto, so the PhotoType passed
     * is what tells the images apart.
     */
    override fun sendPassportMainPagePhoto(base64Image: String): Completable =
        ApiFactory.getRetrofit(BikesharingProfileService::class.java).sendPassportPhoto(
            PassportPhotoRequestBody(base64Image, PhotoType.PassportScan1)
        )

    override fun sendPassportRegistrationPagePhoto(base64Image: String): Completable =
        ApiFactory.getRetrofit(BikesharingProfileService::class.java).sendPassportPhoto(
            PassportPhotoRequestBody(base64Image, PhotoType.PassportScan2)
        )

    override fun sendSelfiePhoto(selfieBase64: String): Completable =
        ApiFactory.getRetrofit(BikesharingProfileService::class.java).sendPassportPhoto(
            PassportPhotoRequestBody(selfieBase64, PhotoType.Selfie)
        )

    /**
     * Location and build values are read when this method is called, not when the Completable is
     * subscribed, so a late subscription sends the position from call time.
     */
    override fun sendDeviceInfo(): Completable {
        val currentLocation = LocationRepositoryProvider.getInstance().getCurrentLocation()
        @SuppressLint("HardwareIds")
        val deviceInfo = DeviceInfoRequestBody(
            uniqueId = UniqueIdUtil.getUniqueId(),
            phoneModel = Build.MANUFACTURER + " " + Build.MODEL,
            osVersion = Build.VERSION.SDK_INT.toString(),
            appVersion = "0.74.4 (744)",
            lat = currentLocation.latitude,
            lng = currentLocation.longitude
        )
        return ApiFactory.getRetrofit(BikesharingProfileService::class.java).sendDeviceInfo(deviceInfo)
    }
}
