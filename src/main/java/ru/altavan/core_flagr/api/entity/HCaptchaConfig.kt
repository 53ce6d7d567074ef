/*
 * Gson-mapped config value holding one boolean switch, read from the JSON key "isEnabled".
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_flagr.api.FlagrConfigValue

data class HCaptchaConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean
) : FlagrConfigValue
