package ru.altavan.data_pix_payment.api.entity

import s8.c_2

/**
 * Holds only email and cpf, the same fields as PixUserInfo without names.
 */
data class PixVerificationInfo(
    @c_2("email")
    val email: String?,
    @c_2("cpf")
    val cpf: String?
)
