package ru.altavan.app.data.repository

import io.reactivex.Completable
import io.reactivex.Single
import ru.altavan.app.data.api.model.ProfileResponse
import java.util.Date

/** The older data layer's profile calls (ProfileRepositoryImpl over BikesharingProfileService). */
interface ProfileRepository {
    fun getProfile(): Single<ProfileResponse>
    fun saveProfile(email: String, fullname: String, dateOfBirth: Date, avatarBase64: String): Completable
    fun saveEmail(email: String): Completable
    fun sendAgreeWithTermOfUse(): Completable
    fun sendPassportMainPagePhoto(base64Image: String): Completable
    fun sendPassportRegistrationPagePhoto(base64Image: String): Completable
    fun sendSelfiePhoto(selfieBase64: String): Completable
    fun sendDeviceInfo(): Completable
}

/** Hands the older screens their profile repository. */
object ProfileRepositoryProvider {
    fun getInstance(): ProfileRepository = ProfileRepositoryImpl()
}
