package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Unlike ChangePremiumPeriodConfig, flowVersion is a non-null Int with no default.
 */
data class CancelSubscriptionFlowConfig(
    @c_2("flowVersion")
    val flowVersion: Int
) : FlagrConfigValue
