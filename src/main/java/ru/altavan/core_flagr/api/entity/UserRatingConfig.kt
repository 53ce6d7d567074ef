package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue

import s8.c_2

/**
 * Конфиг оценки пользователем
 */
data class UserRatingConfig(
    /**
     * Включена ли фича
     */
    @c_2("isEnabled")
    val isEnabled: Boolean,
    /**
     * Показать значок в меню
     */
    @c_2("isShowMenuBadge")
    val isShowMenuBadge: Boolean,
): FlagrConfigValue
