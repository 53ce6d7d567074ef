package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * isEnabled carries the migration view key, not its own name.
 */
data class MigrateFromActivePremiumToBoostConfig(
    @c_2("migrationViewInPremiumManagementVisible")
    val isEnabled: Boolean?,
    @c_2("flowVariant")
    val flowVariant: Int?
): FlagrConfigValue
