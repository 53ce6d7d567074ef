/*
 * Carries the nullable on/off switch read from the isEnabled key of a flag payload.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class LogsResenderConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean?,
) : FlagrConfigValue
