/*
 * Gson fills this bank operation result with the card type, a success flag and an error message.
 */
package ru.altavan.base_websocket.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Обработка банковской операции
 */
data class WebsocketBankProcessingPending(
    @SerializedName("cardType") val cardType: CardType?,
    @SerializedName("isSuccess") val isSuccess: Boolean?,
    @SerializedName("errorMessage") val errorMessage: String?,
) {
    enum class CardType(val type: String) {
        /**
         * Gson matches the JSON string through this annotation rather than the constant name, and
         * a string with no match leaves cardType null.
         */
        @SerializedName("sberbank")
        SberPay("sberbank"),

        @SerializedName("TinkoffPay")
        TinkoffPay("TinkoffPay")

    }
}
