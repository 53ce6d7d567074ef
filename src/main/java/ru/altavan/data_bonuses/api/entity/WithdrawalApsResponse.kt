package ru.altavan.data_bonuses.api.entity

import s8.c_2

/**
 * Every field is nullable, so callers must check each one before use.
 */
data class WithdrawalApsResponse (
    @c_2("qrCode")
    val qrCode: String?,
    @c_2("hash")
    val hash: String?,
    @c_2("successUrl")
    val successUrl: String?,
    @c_2("failUrl")
    val failUrl: String?
)
