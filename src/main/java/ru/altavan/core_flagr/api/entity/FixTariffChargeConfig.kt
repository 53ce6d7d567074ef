/*
 * Gson-mapped flag value holding a nullable Int read from the "fix_tarif_charge_warning" key.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class FixTariffChargeConfig(
    @SerializedName("fix_tarif_charge_warning")
    val charge: Int?
): FlagrConfigValue
