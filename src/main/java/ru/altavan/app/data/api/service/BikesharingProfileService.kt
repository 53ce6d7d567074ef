/*
 * Profile endpoints: one GET reads a ProfileResponse, and five POSTs send terms agreement, device
 * info, email, the full profile and a passport photo. Every POST returns Completable, so callers
 * learn only whether the server accepted it. Reads and writes share the api/Profile path.
 */
package ru.altavan.app.data.api.service

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import ru.altavan.app.data.api.model.DeviceInfoRequestBody
import ru.altavan.app.data.api.model.PassportPhotoRequestBody
import ru.altavan.app.data.api.model.ProfileEmailRequestBody
import ru.altavan.app.data.api.model.ProfileRequestBody
import ru.altavan.app.data.api.model.ProfileResponse

interface BikesharingProfileService {

    @GET("api/Profile")
    @Headers("TokenNeeded: password")
    fun getProfile(): Single<ProfileResponse>

    @POST("api/Profile/agreetermsofuse")
    @Headers("TokenNeeded: password")
    fun agreeWithTermOfUse(): Completable

    @POST("api/Profile/device")
    @Headers("TokenNeeded: password")
    fun sendDeviceInfo(@Body body: DeviceInfoRequestBody): Completable

    @POST("api/Profile/email")
    @Headers("TokenNeeded: password")
    fun saveEmail(@Body body: ProfileEmailRequestBody): Completable

    /**
     * Uses the same path as getProfile, and the HTTP method decides between reading and saving.
     */
    @POST("api/Profile")
    @Headers("TokenNeeded: password")
    fun saveProfile(@Body body: ProfileRequestBody): Completable

    /**
     * The photo travels inside a JSON body model rather than as a multipart upload.
     */
    @POST("api/Profile/passportphoto")
    @Headers("TokenNeeded: password")
    fun sendPassportPhoto(@Body body: PassportPhotoRequestBody): Completable

}
