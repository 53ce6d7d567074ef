/*
 * Gson-mapped flag evaluation result holding the flag, variant and experiment keys and an unparsed
 * JsonElement payload. The payload is taken from "variantAttachment" or, failing that, "dataJson".
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class FeatureFlagrResponse(
    @SerializedName("flagKey")
    val name: String?,
    @SerializedName("variantKey")
    val variantKey: String?,
    @SerializedName("abExperimentKey")
    val experimentKey: String?,
    @SerializedName(value = "variantAttachment", alternate = ["dataJson"])
    val dataJson: JsonElement?
)
