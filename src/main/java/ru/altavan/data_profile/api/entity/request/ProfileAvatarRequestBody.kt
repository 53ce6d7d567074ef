/*
 * Request body serialized by Gson that holds a profile avatar as a Base64 string.
 */
package ru.altavan.data_profile.api.entity.request

import com.google.gson.annotations.SerializedName

data class ProfileAvatarRequestBody(
    @SerializedName("avatarBase64") val avatarBase64: String?
)
