/*
 * Flag value pairing an on/off switch with a template string, read from JSON keys that match the
 * property names.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class MenuCustomPlateConfiguration(
    @SerializedName("isEnabled")
    val isEnabled: Boolean,
    @SerializedName("template")
    val template: String
): FlagrConfigValue
