/*
 * Gson-serialized body carrying an identifier and latitude and longitude under the JSON keys
 * shown.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class FinishOrderRequestBody(
    @SerializedName("Identifier") val identifier: String?,
    @SerializedName("locationLat") val latitude: Double?,
    @SerializedName("locationLng") val longitude: Double?
)
