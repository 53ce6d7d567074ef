/*
 * APM export settings read from JSON by Gson, with each field's serialized key stated explicitly.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class ApmConfig(
    @SerializedName("apmExportEndpoint")
    val apmExportEndpoint: String,
    @SerializedName("apiKey")
    val apiKey: String,
    @SerializedName("isApmEnabled")
    val isApmEnabled: Boolean
): FlagrConfigValue
