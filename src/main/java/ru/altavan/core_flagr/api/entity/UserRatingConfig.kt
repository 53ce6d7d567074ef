package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue

import com.google.gson.annotations.SerializedName

/**
 * Конфиг оценки пользователем
 */
data class UserRatingConfig(
    /**
     * Включена ли фича
     */
    @SerializedName("isEnabled")
    val isEnabled: Boolean,
    /**
     * Показать значок в меню
     */
    @SerializedName("isShowMenuBadge")
    val isShowMenuBadge: Boolean,
): FlagrConfigValue
