/*
 * JSON error pair whose missing key or value falls back to an empty string or empty list.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

data class ErrorVehicle (
    @SerializedName("key") val key: String = "",
    @SerializedName("value") val value: List<String> = listOf()
)
