/*
 * Gson maps this response into one nullable chat URL string.
 */
package ru.altavan.data_profile.api.entity.response

import com.google.gson.annotations.SerializedName

data class ChatUrlResponse(
    @field:SerializedName("url") val url: String?
)
