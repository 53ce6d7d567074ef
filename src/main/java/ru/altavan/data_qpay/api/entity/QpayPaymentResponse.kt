/*
 * Gson model of a payment reply holding an internal id, a short link, a comment and a list of link
 * entries.
 */
package ru.altavan.data_qpay.api.entity

import com.google.gson.annotations.SerializedName

data class QpayPaymentResponse(
    @SerializedName("internalId")
    val internalId: String?,
    @SerializedName("shortUrl")
    val shortUrl: String?,
    @SerializedName("urls")
    val urls: List<QpayUrl>?,
    @SerializedName("comment")
    val comment: String?,
) {
    /**
     * One link entry. Every field is nullable, so a key missing from the JSON leaves that field
     * null.
     */
    data class QpayUrl(
        @SerializedName("name")
        val name: String?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("logo")
        val logo: String?,
        @SerializedName("link")
        val link: String?,
    )
}
