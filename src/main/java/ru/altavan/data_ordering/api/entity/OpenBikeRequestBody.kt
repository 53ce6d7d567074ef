/*
 * Gson body that opens a bike at the given coordinates, with each property mapped to its own JSON
 * key.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Only bikeIdentifier, the coordinates and referralCode lack defaults. The QR, insurance and
 * cashback flags default to false, and promoCode also has a default.
 */
data class OpenBikeRequestBody(
    @SerializedName("identifier") val bikeIdentifier: String,
    @SerializedName("locationLat") val latitude: Double,
    @SerializedName("locationLng") val longitude: Double,
    @SerializedName("isQrCode") val qrScanned: Boolean = false,
    @SerializedName("withInsurance") val withInsurance: Boolean = false,
    @SerializedName("referral") val referralCode: String,
    @SerializedName("tryingToWithdrawMtsCashback") val isMtsCashbackTurnedOn: Boolean = false,
    @SerializedName("promoCode") val promoCode: String = ""
)
