package ru.altavan.data_mts_cashback.api.entity

import s8.c_2

/**
 * The balance may be null, so callers must handle a missing value.
 */
data class MtsCashbackBalanceResponse(
    @c_2("cashbackValue")
    val cashbackValue: Int?
)
