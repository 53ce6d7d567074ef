package ru.altavan.data_cards.api.entity

import com.google.gson.annotations.SerializedName as JsonName
import app.subscription4.BankType
import app.subscription4.CardBrand
import java.util.Date

/**
 * The entries field is nullable, so callers must handle a missing list as well as an empty one.
 */
data class CardsResponse(
    @field:JsonName("entries")
    val entries: List<Card>?
) {

    /**
     * Every field is nullable. The property bankName is filled from the JSON key cardIssuerName,
     * not from a key of the same name.
     */
    data class Card(
        @field:JsonName("id") val id: String?,
        @field:JsonName("cardType") val cardType: CardBrand?,
        @field:JsonName("cardHolder") val cardHolder: String?,
        @field:JsonName("cardNumber") val cardNumber: String?,
        @field:JsonName("expDate") val expDate: Date?,
        @field:JsonName("registerDateTimeUtc") val registerDateTimeUtc: Date?,
        @field:JsonName("status") val status: String?,
        @field:JsonName("isDefault") val isDefault: Boolean?,
        @field:JsonName("isNeedToRelinkCard") val isNeedToRelinkCard: Boolean?,
        @field:JsonName("acquiringType") val acquiringType: AcquiringType?,
        @field:JsonName("apsType") val apsType: ApsType?,
        @field:JsonName("isPending") val isPending: Boolean?,
        @field:JsonName("cardIssuerName") val bankName: BankType?
    ) {
        enum class AcquiringType {
            @JsonName("CloudPayments") CloudPayments,
            @JsonName("Ecommpay") Ecommpay,
            @JsonName("NotApplicable") NotApplicable,
            @JsonName("Yookassa") Yookassa,
            @JsonName("BePaid") BePaid,
            @JsonName("MtsPay") MtsPay,
            @JsonName("MercadoPago") MercadoPago,
        }

        enum class ApsType {
            @JsonName("SberPay") SberPay,
            /**
             * The JSON value TinkoffPay maps to the constant TPay. Keep this string as the payload
             * sends it.
             */
            @JsonName("TinkoffPay") TPay,
            /**
             * MtsPay also appears in AcquiringType. The two enums are separate types.
             */
            @JsonName("MtsPay") MtsPay,
            @JsonName("Sbp") Sbp,
        }
    }
}
