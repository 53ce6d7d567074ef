/*
 * Holds a nullable change-period flag that Gson reads from the "change_period_enabled" JSON key.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class ChangePremiumPeriodConfig(
    @SerializedName("change_period_enabled")
    val isChangePeriodEnabled: Boolean?
) : FlagrConfigValue
