package ru.altavan.app.data.repository

import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date
import ru.altavan.app.data.api.model.ProfileResponse

/** The older (RxJava) profile calls that ProfileRepositoryImpl makes at the gateway's api/Profile. */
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

/** One ProfileRepositoryImpl for the older screens; callers read it as instance or through getInstance(). */
object ProfileRepositoryProvider {
    val instance: ProfileRepository by lazy { ProfileRepositoryImpl() }

    @JvmName("provideInstance")
    fun getInstance(): ProfileRepository = instance
}
