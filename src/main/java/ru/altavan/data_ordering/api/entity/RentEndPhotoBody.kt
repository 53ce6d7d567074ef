package ru.altavan.data_ordering.api.entity

import s8.c_2

/**
 * Both fields are non-null, so every body needs an order id.
 */
data class RentEndPhotoBody(
    @c_2("orderId")
    val orderId: String,
    @c_2("imgDataBase64")
    val imgDataBase64: String,
)
