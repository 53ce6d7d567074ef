// Stand-in for the CloudPayments SDK new API (ru.cloudpayments.sdk.card): card checks and the cryptogram packet.
package ru.cloudpayments.sdk.card

import ru.cloudpayments.sdk.internal.Brand
import ru.cloudpayments.sdk.internal.CardRules

enum class CardType {
    VISA, MASTERCARD, MAESTRO, MIR, JCB, AMERICAN_EXPRESS, UNKNOWN;

    companion object {
        @JvmStatic
        fun getType(number: String?): CardType = when (CardRules.brand(number)) {
            Brand.VISA -> VISA
            Brand.MASTERCARD -> MASTERCARD
            Brand.MAESTRO -> MAESTRO
            Brand.MIR -> MIR
            Brand.JCB -> JCB
            Brand.AMERICAN_EXPRESS -> AMERICAN_EXPRESS
            Brand.UNKNOWN -> UNKNOWN
        }
    }
}

object Card {
    @JvmStatic
    fun isValidNumber(number: String?): Boolean = CardRules.isValidNumber(number)

    @JvmStatic
    fun getType(number: String?): CardType = CardType.getType(number)

    /** The cryptogram for a card bind or payment; throws when the card data is not valid. */
    @JvmStatic
    fun createHexPacketFromData(
        cardNumber: String,
        cardExp: String,
        cardCvv: String,
        publicId: String,
        publicKey: String,
        keyVersion: Int
    ): String = CardRules.packet(cardNumber, cardExp, cardCvv, publicId, publicKey, keyVersion)
}
