package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * The annotated string differs from the property name isEnabled; keep it when renaming.
 */
data class MelvoTorConfig(
    @field:c_2("selectingPaymentMethodsEnabled")
    val isEnabled: Boolean?,
) : FlagrConfigValue
