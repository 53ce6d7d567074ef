/*
 * Holds the body of a scooter order request, which Gson serializes under the JSON keys given. The
 * optional flags default to false and the optional strings to "". rateId has no annotation, so
 * Gson uses its field name as the key.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class ScooterOrderRequestBody(
    @SerializedName("Identifier") val scooterIdentifier: String,
    @SerializedName("locationLat") val latitude: Double,
    @SerializedName("locationLng") val longitude: Double,
    @SerializedName("isQrCode") val qrScanned: Boolean,
    @SerializedName("withInsurance") val withInsurance: Boolean = false,
    @SerializedName("referral") val referralCode: String = "",
    @SerializedName("tryingToWithdrawMtsCashback") val isMtsCashbackTurnedOn: Boolean = false,
    @SerializedName("promoCode") val promoCode: String = "",
    val rateId: String = ""
)
