package ru.altavan.data_payment.api.entity

import s8.c_2

/**
 * md and paRes are both nullable, so either may be null.
 */
data class Post3DsCloudPaymentsBody(

    @c_2("md")
    val md: String?,

    @c_2("paRes")
    val paRes: String?
)
