package ru.altavan.core_flagr.impl.request

import s8.c_2

/**
 * Only entities and flagKeys lack defaults; the other fields default to null.
 */
data class FlagrRequestBody(
    @c_2("entities")
    val entities: List<EntityItem>?,
    @c_2("enableDebug")
    val enableDebug: Boolean? = null,
    @c_2("flagIDs")
    val flagIDs: List<Int>? = null,
    @c_2("flagKeys")
    val flagKeys: List<String>?,
    @c_2("flagTags")
    val flagTags: List<String>? = null
)
