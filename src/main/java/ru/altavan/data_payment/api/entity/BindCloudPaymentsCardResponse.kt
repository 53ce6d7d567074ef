/*
 * Gson model of a card-binding reply: a needSecure3D flag plus acsUrl, paReq and md strings, all
 * nullable.
 */
package ru.altavan.data_payment.api.entity

import com.google.gson.annotations.SerializedName

data class BindCloudPaymentsCardResponse(
    @SerializedName("needSecure3D")
    val needSecure3D: Boolean?,
    @SerializedName("acsUrl")
    val acsUrl: String?,
    @SerializedName("paReq")
    val paReq: String?,
    @SerializedName("md")
    val md: String?,
)
