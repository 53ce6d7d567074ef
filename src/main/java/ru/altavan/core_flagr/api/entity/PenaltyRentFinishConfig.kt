package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * data класс для модели данных штрафов при вне зоны
 *
 * @property penalty значение штрафа
 * @property currency валюта
 */

data class PenaltyRentFinishConfig(
    @c_2("out_of_zone_fine")
    val penalty: Int?,
    @c_2("currency")
    val currency: String?
) : FlagrConfigValue
