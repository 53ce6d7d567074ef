/*
 * Holds offline mode settings: a non-nullable isEnabled and an optional phone read from the
 * "phoneNumber" JSON key.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_flagr.api.FlagrConfigValue

data class OfflineModeConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean,
    @SerializedName("phoneNumber")
    val phone: String?,
) : FlagrConfigValue
