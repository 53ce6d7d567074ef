package ru.altavan.data_mercado.impl.entity.response

import s8.c_2

/**
 * id may be null, so check it before using it.
 */
data class ZalreVikTokenResponse(
    @field:c_2("id") val id: String?
)
