package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

/**
 * data класс для модели данных штрафов при вне зоны
 *
 * @property penalty значение штрафа
 * @property currency валюта
 */

data class PenaltyRentFinishConfig(
    @SerializedName("out_of_zone_fine")
    val penalty: Int?,
    @SerializedName("currency")
    val currency: String?
) : FlagrConfigValue
