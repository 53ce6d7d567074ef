/*
 * Request body with an identifier, coordinates and a flag for a scanned QR code, plus optional
 * flags and codes.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Defaults apply only when a Kotlin caller omits an argument; an explicit null stays null. JSON
 * keys differ from property names, such as isQrCode for qrScanned.
 */
data class OrderRequestBody(
    @SerializedName("Identifier")
    val identifier: String?,

    @SerializedName("locationLat")
    val latitude: Double?,

    @SerializedName("locationLng")
    val longitude: Double?,

    @SerializedName("isQrCode")
    val qrScanned: Boolean?,

    @SerializedName("withInsurance")
    val withInsurance: Boolean? = false,

    @SerializedName("referral")
    val referralCode: String? = "",

    @SerializedName("tryingToWithdrawMtsCashback")
    val isMtsCashbackTurnedOn: Boolean? = false,

    @SerializedName("promoCode")
    val promoCode: String? = "",

    @SerializedName("rateId")
    val rateId: String? = ""
)
