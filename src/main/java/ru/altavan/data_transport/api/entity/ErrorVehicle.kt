/*
 * Pairs an error key with its list of messages from JSON.
 */
package ru.altavan.data_transport.api.entity

import com.google.gson.annotations.SerializedName

data class ErrorVehicle(
    @SerializedName("key")
    val key: String?,
    @SerializedName("value")
    val value: List<String>?
)
