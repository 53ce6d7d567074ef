/*
 * Describes the JSON reply that lists a user's saved payment cards, read by Gson: the top-level
 * "entries" array becomes a list of Card objects. Gson fills each field from its @SerializedName
 * key. Every property is nullable, so a key missing from the reply leaves that field null.
 */
package ru.altavan.data_cards.api.entity

import com.google.gson.annotations.SerializedName
import app.subscription4.BankType
import app.subscription4.CardBrand
import java.util.Date

data class CardsResponse(
    @field:SerializedName("entries")
    val entries: List<Card>?
) {

    data class Card(
        @field:SerializedName("id") val id: String?,
        @field:SerializedName("cardType") val cardType: CardBrand?,
        @field:SerializedName("cardHolder") val cardHolder: String?,
        @field:SerializedName("cardNumber") val cardNumber: String?,
        @field:SerializedName("expDate") val expDate: Date?,
        @field:SerializedName("registerDateTimeUtc") val registerDateTimeUtc: Date?,
        @field:SerializedName("status") val status: String?,
        @field:SerializedName("isDefault") val isDefault: Boolean?,
        @field:SerializedName("isNeedToRelinkCard") val isNeedToRelinkCard: Boolean?,
        @field:SerializedName("acquiringType") val acquiringType: AcquiringType?,
        @field:SerializedName("apsType") val apsType: ApsType?,
        @field:SerializedName("isPending") val isPending: Boolean?,
        @field:SerializedName("cardIssuerName") val bankName: BankType?
    ) {
        enum class AcquiringType {
            @SerializedName("CloudPayments") CloudPayments,
            @SerializedName("Ecommpay") Ecommpay,
            @SerializedName("NotApplicable") NotApplicable,
            @SerializedName("Yookassa") Yookassa,
            @SerializedName("BePaid") BePaid,
            @SerializedName("MtsPay") MtsPay,
            @SerializedName("MercadoPago") MercadoPago,
        }

        enum class ApsType {
            @SerializedName("SberPay") SberPay,
            /**
             * The wire value "TinkoffPay" is read as the constant TPay.
             */
            @SerializedName("TinkoffPay") TPay,
            @SerializedName("MtsPay") MtsPay,
            @SerializedName("Sbp") Sbp,
        }
    }
}
