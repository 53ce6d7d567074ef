package ru.altavan.data_profile.api.entity.response

import s8.c_2

/**
 * url is nullable, so callers must check it before use.
 */
data class ChatUrlResponse(
    @field:c_2("url") val url: String?
)
