/*
 * Settings value for connection checks, read through Gson under the keys given by each annotation.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class ConnectionCheckConfiguration(
    @SerializedName("isEnabled") val isEnabled: Boolean,
    @SerializedName("checksPeriodMillis") val checksPeriodMillis: Long? = null,
    @SerializedName("hostsToCheck") val hostsToCheck: List<String>? = null,
) : FlagrConfigValue
