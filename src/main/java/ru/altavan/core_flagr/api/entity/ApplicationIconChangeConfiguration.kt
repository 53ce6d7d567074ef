/*
 * A single switch for the app icon change feature, read from the JSON key isEnabled.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class ApplicationIconChangeConfiguration(
    @SerializedName("isEnabled")
    val isEnabled: Boolean
): FlagrConfigValue
