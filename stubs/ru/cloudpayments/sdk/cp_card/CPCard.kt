// Stand-in for the CloudPayments SDK old API (ru.cloudpayments.sdk.cp_card): CPCard and CPCardType.
package ru.cloudpayments.sdk.cp_card

import ru.cloudpayments.sdk.internal.Brand
import ru.cloudpayments.sdk.internal.CardRules

/** Card type codes: 0 Visa, 1 MasterCard, 2 Maestro, 3 Mir, 4 JCB, 5 American Express, -1 unknown. */
object CPCardType {
    const val UNKNOWN = -1
    const val VISA = 0
    const val MASTER_CARD = 1
    const val MAESTRO = 2
    const val MIR = 3
    const val JCB = 4
    const val AMERICAN_EXPRESS = 5

    @JvmStatic
    fun getType(number: String?): Int = when (CardRules.brand(number)) {
        Brand.VISA -> VISA
        Brand.MASTERCARD -> MASTER_CARD
        Brand.MAESTRO -> MAESTRO
        Brand.MIR -> MIR
        Brand.JCB -> JCB
        Brand.AMERICAN_EXPRESS -> AMERICAN_EXPRESS
        Brand.UNKNOWN -> UNKNOWN
    }

    @JvmStatic
    fun toString(type: Int): String = when (type) {
        VISA -> "Visa"
        MASTER_CARD -> "MasterCard"
        MAESTRO -> "Maestro"
        MIR -> "MIR"
        JCB -> "JCB"
        AMERICAN_EXPRESS -> "AmericanExpress"
        else -> "Unknown"
    }
}

/** A card entered by the user; the number must be digits only. */
class CPCard @JvmOverloads constructor(
    private val number: String,
    private val expDate: String = "",
    private val cvv: String = ""
) {
    init {
        require(number.isNotEmpty() && number.all { it.isDigit() }) { "Card number must be digits" }
    }

    val isValidNumber: Boolean get() = CardRules.isValidNumber(number)

    /** The brand name, as [CPCardType.toString] gives it. */
    val type: String get() = CPCardType.toString(CPCardType.getType(number))

    /** The cryptogram for binding this card under the merchant's [publicId]. */
    fun cardCryptogram(publicId: String?): String = CardRules.packet(number, expDate, cvv, publicId, null, null)
}
