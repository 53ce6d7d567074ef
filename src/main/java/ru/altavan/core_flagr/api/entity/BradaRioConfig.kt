package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

/**
 * data class BradaRioConfig с настройками оффера пб
 *
 * @property isEnabled флаг включения оффера
 */

data class BradaRioConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean?
) : FlagrConfigValue
