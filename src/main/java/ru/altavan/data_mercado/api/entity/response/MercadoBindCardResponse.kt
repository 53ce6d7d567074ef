package ru.altavan.data_mercado.api.entity.response

import s8.c_2

/**
 * succeeded is nullable, so null must be handled apart from false.
 */
data class MercadoBindCardResponse(
    @field:c_2("succeeded") val succeeded: Boolean?
)
