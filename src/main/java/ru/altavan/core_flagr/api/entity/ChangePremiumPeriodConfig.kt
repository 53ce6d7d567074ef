package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * The key is snake_case, and the nullable Boolean lets null differ from false.
 */
data class ChangePremiumPeriodConfig(
    @c_2("change_period_enabled")
    val isChangePeriodEnabled: Boolean?
) : FlagrConfigValue
