package ru.altavan.data_profile.api.entity.request

import s8.c_2

/**
 * promoCode has no default, so it must be passed, even as null.
 */
data class PromoCodeRequestBody(
    @c_2("promoCode") val promoCode: String?
)
