/*
 * Gson response that keeps markup as an unparsed JsonElement tree, plus a nullable canSkip flag.
 */
package ru.altavan.data_evsanix.api.entity

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class EvsaNixContentResponse(
    @SerializedName("markup") val markup: JsonElement?,
    @SerializedName("canSkip") val canSkip: Boolean?
)
