package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

/**
 * data class PbScheduleConfig с настройками расписания пб
 *
 * @property isEnabled флаг включения расписания
 */

data class PbScheduleConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean?
) : FlagrConfigValue
