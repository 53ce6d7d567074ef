/*
 * Holds the body of a power-bank order request, with Gson writing each field under the JSON key
 * shown. Referral, rateId and promoCode default to empty strings when the caller leaves them out.
 */
package ru.altavan.data_pb_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class PbOrderRequestBody (
    @SerializedName("Identifier") val identifier: String?,
    @SerializedName("locationLat") val latitude: Double?,
    @SerializedName("locationLng") val longitude: Double?,
    @SerializedName("isQrCode") val qrScanned: Boolean?,
    @SerializedName("referral") val referralCode: String? = "",
    @SerializedName("rateId") val rateId: String? = "",
    @SerializedName("promoCode") val promoCode: String? = ""
)
