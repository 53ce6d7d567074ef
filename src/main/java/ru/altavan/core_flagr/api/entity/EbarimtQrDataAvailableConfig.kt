/*
 * Gson-mapped flag value whose nullable on/off switch is read from the "isEnabled" JSON key.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class EbarimtQrDataAvailableConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean?
): FlagrConfigValue
