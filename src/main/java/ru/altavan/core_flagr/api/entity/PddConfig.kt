package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

/**
 * Информация с флагра для обновления ссылки пдд
 *
 * @property isEnabled флаг для пдд
 * @property url ссылка на пдд
 */
data class PddConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean?,

    @SerializedName("url")
    val url: String?,
) : FlagrConfigValue
