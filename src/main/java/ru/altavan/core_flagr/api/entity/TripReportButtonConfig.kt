/*
 * Gson-mapped flag value whose isEnabled is nullable, so a payload without that key can leave it
 * null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue

import com.google.gson.annotations.SerializedName

data class TripReportButtonConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean?,
) : FlagrConfigValue
