/*
 * Flag value with a nullable switch and a nullable integer variant, so missing JSON keys leave
 * them null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

/**
 * The switch is read from the key migrationViewInPremiumManagementVisible rather than isEnabled,
 * so renaming the property does not change parsing.
 */
data class MigrateFromActivePremiumToBoostConfig(
    @SerializedName("migrationViewInPremiumManagementVisible")
    val isEnabled: Boolean?,
    @SerializedName("flowVariant")
    val flowVariant: Int?
): FlagrConfigValue
