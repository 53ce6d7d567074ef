package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * data class PbScheduleConfig с настройками расписания пб
 *
 * @property isEnabled флаг включения расписания
 */

data class PbScheduleConfig(
    @c_2("isEnabled")
    val isEnabled: Boolean?
) : FlagrConfigValue
