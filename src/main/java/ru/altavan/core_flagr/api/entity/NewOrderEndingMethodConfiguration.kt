/*
 * Holds the order-ending settings, an enabled flag and a retry timeout, both nullable and with no
 * constructor defaults.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_flagr.api.FlagrConfigValue

data class NewOrderEndingMethodConfiguration(
    @SerializedName("isEnabled")
    val isEnabled: Boolean?,
    @SerializedName("retryTimeout")
    val retryTimeout: Int?,
) : FlagrConfigValue
