/*
 * Holds one nullable switch that Gson reads from the JSON key selectingPaymentMethodsEnabled, not
 * isEnabled.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class MelvoTorConfig(
    @field:SerializedName("selectingPaymentMethodsEnabled")
    val isEnabled: Boolean?,
) : FlagrConfigValue
