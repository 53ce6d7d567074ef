package ru.altavan.data_ordering.api.entity

import qe.c_2

/**
 * Optional flags default to false and codes to empty strings; rateId alone carries no key
 * annotation.
 */
data class ScooterOrderRequestBody(
    @c_2("Identifier") val scooterIdentifier: String,
    @c_2("locationLat") val latitude: Double,
    @c_2("locationLng") val longitude: Double,
    @c_2("isQrCode") val qrScanned: Boolean,
    @c_2("withInsurance") val withInsurance: Boolean = false,
    @c_2("referral") val referralCode: String = "",
    @c_2("tryingToWithdrawMtsCashback") val isMtsCashbackTurnedOn: Boolean = false,
    @c_2("promoCode") val promoCode: String = "",
    val rateId: String = ""
)
