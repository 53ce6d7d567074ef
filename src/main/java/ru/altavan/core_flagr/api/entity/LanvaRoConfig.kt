package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * No defaults here, so every field must be passed explicitly.
 */
data class LanvaRoConfig(
    @field:c_2("isEnabled")
    val isEnabled: Boolean?,
    @field:c_2("idPreset")
    val idPreset: String?,
    @field:c_2("type")
    val type: String?,
) : FlagrConfigValue
