/*
 * Request body serialized by Gson in which the property avatar is written under the JSON key
 * avatarBase64.
 */
package ru.altavan.data_profile.api.entity.request

import com.google.gson.annotations.SerializedName

data class UpdateAvatarRequestBody(
    @SerializedName("avatarBase64") val avatar: String?
)
