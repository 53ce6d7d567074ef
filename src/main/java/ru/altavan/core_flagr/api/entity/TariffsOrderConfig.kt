package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Both fields are non-nullable, unlike the similarly named TariffOrderConfig.
 */
data class TariffsOrderConfig(
    @c_2("isEnabled")
    val isEnabled: Boolean,
    @c_2("order")
    val order: List<String>
): FlagrConfigValue
