/*
 * Config value with a single flag, deserialized by Gson from the "isEnabled" key.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class CapturePhotoParkingWarningConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean
) : FlagrConfigValue
