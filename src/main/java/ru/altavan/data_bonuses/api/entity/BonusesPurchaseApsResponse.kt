package ru.altavan.data_bonuses.api.entity

import s8.c_2

/**
 * confirmationUrl is nullable and must be checked before use.
 */
data class BonusesPurchaseApsResponse(
    @c_2("confirmationUrl")
    val confirmationUrl: String?
)
