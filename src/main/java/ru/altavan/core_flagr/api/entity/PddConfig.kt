package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Информация с флагра для обновления ссылки пдд
 *
 * @property isEnabled флаг для пдд
 * @property url ссылка на пдд
 */
data class PddConfig(
    @c_2("isEnabled")
    val isEnabled: Boolean?,

    @c_2("url")
    val url: String?,
) : FlagrConfigValue
