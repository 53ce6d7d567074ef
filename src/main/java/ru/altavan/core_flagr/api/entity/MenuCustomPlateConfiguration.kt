package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Non-nullable fields: every instance carries both a flag and a template.
 */
data class MenuCustomPlateConfiguration(
    @c_2("isEnabled")
    val isEnabled: Boolean,
    @c_2("template")
    val template: String
): FlagrConfigValue
