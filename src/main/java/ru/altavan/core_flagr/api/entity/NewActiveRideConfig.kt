package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName as JsonName

/**
 * The flag is non-nullable, so it has no unset state.
 */
data class NewActiveRideConfig(
    @JsonName("isEnabled")
    val isEnabled: Boolean
)
