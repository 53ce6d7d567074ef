/*
 * Withdrawal reply model holding a QR code string, a hash, and success and fail URLs, each
 * possibly absent.
 */
package ru.altavan.data_bonuses.api.entity

import com.google.gson.annotations.SerializedName

data class WithdrawalApsResponse (
    @SerializedName("qrCode")
    val qrCode: String?,
    @SerializedName("hash")
    val hash: String?,
    @SerializedName("successUrl")
    val successUrl: String?,
    @SerializedName("failUrl")
    val failUrl: String?
)
