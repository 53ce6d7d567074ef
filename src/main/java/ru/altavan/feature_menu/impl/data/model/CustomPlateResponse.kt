package ru.altavan.feature_menu.impl.data.model

import s8.c_2

/**
 * Every field is nullable, so any of them may be absent from the payload.
 */
data class CustomPlateResponse(
    @c_2("title")
    val title: String?,
    @c_2("subtitles")
    val subtitles: List<String>?,
    @c_2("image")
    val image: String?,
    @c_2("typeLink")
    val typeLink: String?,
    @c_2("link")
    val link: String?
)
