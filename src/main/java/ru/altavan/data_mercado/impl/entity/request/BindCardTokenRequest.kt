package ru.altavan.data_mercado.impl.entity.request

import s8.c_2

/**
 * token may be null; nothing in this class requires it to be set.
 */
data class BindCardTokenRequest(
    @field:c_2("token") val token: String?
)
