package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the isEnabled key; if that key is absent, the value stays false.
 */
data class NewProfileConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean
)
