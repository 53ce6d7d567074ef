package ru.altavan.data_mts_cashback.api.entity

import s8.c_2

/**
 * Amount may be null or fractional; no range is checked here.
 */
data class MtsCashbackPayRequestBody(
    @c_2("amount")
    val amount: Double?
)
