package ru.altavan.core_flagr.api.entity

import s8.c_2

/**
 * Unlike the other entities, this does not implement FlagrConfigValue; priority and transportType
 * are strings.
 */
data class ActivationCardConfig(
    @c_2("image")
    val image: String,
    @c_2("time")
    val time: Int,
    @c_2("title_en")
    val textEng: String,
    @c_2("title_ru")
    val textRu: String,
    @c_2("title_kz")
    val textKz: String,
    @c_2("title_ua")
    val textUa: String,
    @c_2("priority")
    val priority: String,
    @c_2("transport_type")
    val transportType: String,
)
