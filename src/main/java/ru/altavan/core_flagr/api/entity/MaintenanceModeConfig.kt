/*
 * Carries a non-null isEnabled switch read from a flag payload, unlike the nullable one in
 * LogsResenderConfig.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class MaintenanceModeConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean,
) : FlagrConfigValue
