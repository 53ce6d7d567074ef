/*
 * Gson-mapped config value with a single boolean switch under the key "isEnabled".
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_flagr.api.FlagrConfigValue

data class RalneVikConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean
) : FlagrConfigValue
