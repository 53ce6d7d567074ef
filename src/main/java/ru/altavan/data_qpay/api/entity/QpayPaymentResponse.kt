package ru.altavan.data_qpay.api.entity

import s8.c_2

/**
 * Every field is nullable; callers must handle a missing short URL, URL list or comment.
 */
data class QpayPaymentResponse(
    @c_2("internalId")
    val internalId: String?,
    @c_2("shortUrl")
    val shortUrl: String?,
    @c_2("urls")
    val urls: List<QpayUrl>?,
    @c_2("comment")
    val comment: String?,
) {
    data class QpayUrl(
        @c_2("name")
        val name: String?,
        @c_2("description")
        val description: String?,
        @c_2("logo")
        val logo: String?,
        @c_2("link")
        val link: String?,
    )
}
