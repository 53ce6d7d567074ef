package ru.altavan.data_pix_payment.api.entity

import s8.c_2

/**
 * All four fields are nullable; nothing here checks cpf or email format.
 */
data class PixUserInfo(
    @c_2("lastName")
    val lastName: String?,
    @c_2("firstName")
    val firstName: String?,
    @c_2("email")
    val email: String?,
    @c_2("cpf")
    val cpf: String?
)
