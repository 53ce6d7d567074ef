/*
 * Gson maps a JSON response holding a list of user transaction entries into these nullable data
 * classes.
 */
package ru.altavan.data_subscription.api.entity.response

import com.google.gson.annotations.SerializedName
import app.subscription4.BankType
import app.subscription4.CardBrand
import ru.altavan.core_entities.ValueMoney
import java.util.Date

/**
 * Both the list and each of its elements may be null, so callers must handle missing entries.
 */
data class UserTransactionInfoResponse(
    @SerializedName("entries") val entries: List<UserTransaction?>?,
) {

    /**
     * The JSON keys createDateTimeUtc, last4CardNumbers and cardIssuerName fill date,
     * lastCardNumbers and bankType, and every field is nullable.
     */
    data class UserTransaction(
        @SerializedName("id") val id: String?,
        @SerializedName("createDateTimeUtc") val date: Date?,
        @SerializedName("amount") val amount: ValueMoney?,
        @SerializedName("last4CardNumbers") val lastCardNumbers: String?,
        @SerializedName("receiptId") val receiptId: String?,
        @SerializedName("cardType")
        val cardType: CardBrand? = null,
        @SerializedName("cardIssuerName")
        val bankType: BankType?,
    )

}
