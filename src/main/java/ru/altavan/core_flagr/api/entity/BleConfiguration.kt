/*
 * Holds a nullable BLE retry timeout read from the JSON key retryTimeout.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class BleConfiguration(
    @SerializedName("retryTimeout")
    val retryTimeout: Int?
): FlagrConfigValue
