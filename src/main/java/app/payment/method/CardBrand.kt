/*
 * Card brands and payment schemes, each paired with the string it is parsed from.
 */
package app.payment.method

enum class CardBrand(val value: String) {
    MASTERCARD("MASTERCARD"),
    MIR("MIR"),
    VISA("VISA"),
    MAESTRO("MAESTRO"),
    CUP("CUP"),
    NEW_CARD("NEW_CARD"),
    GOOGLE_PAY("GOOGLE_PAY"),
    SAMSUNG_PAY("SAMSUNG_PAY"),
    SBP("SBP"),
    SBER_PAY("SberPay"),
    PROMISED_PAYMENT("PROMISED_PAYMENT"),
    UNKNOWN("");

    companion object {
        @JvmStatic
        fun fromType(type: String?): CardBrand {
            // Case-sensitive, and null or unmatched input gives UNKNOWN, so "SBER_PAY" maps to
            // UNKNOWN and only "SberPay" matches.
            return entries.firstOrNull { it.value == type } ?: UNKNOWN
        }
    }
}
