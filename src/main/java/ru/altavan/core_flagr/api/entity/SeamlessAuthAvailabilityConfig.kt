package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * The annotated string isAvailableHHE differs from the property name; keep it when renaming.
 */
data class SeamlessAuthAvailabilityConfig(
    @field:c_2("isAvailableHHE")
    val isAvailable: Boolean?,
) : FlagrConfigValue
