/*
 * Request body serialized by Gson that carries device, OS and app-version details, plus optional
 * coordinates.
 */
package ru.altavan.data_profile.api.entity.request

import com.google.gson.annotations.SerializedName

/**
 * lat and lng default to null, so callers may leave out location, but they must pass the other
 * nullable fields explicitly.
 */
data class DeviceInfoRequestBody(
    @SerializedName("uniqueId") val uniqueId: String?,
    @SerializedName("phoneModel") val phoneModel: String?,
    @SerializedName("osVersion") val osVersion: String?,
    @SerializedName("phoneModelType") val phoneModelType: String?,
    @SerializedName("appVersion") val appVersion: String?,
    @SerializedName("lat") val lat: Double? = null,
    @SerializedName("lng") val lng: Double? = null,
)
