package ru.altavan.data_payment.api.entity

import s8.c_2

/**
 * Both texts are nullable, so a title may come without a subtitle.
 */
data class OperationDetailInfo(
    @c_2("title") val title: String?,
    @c_2("subtitle") val subtitle: String?,
)
