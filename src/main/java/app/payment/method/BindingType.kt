/*
 * Binding kinds of a payment method, each paired with the string it is parsed from.
 */
package app.payment.method

enum class BindingType(val bindingType: String) {
    MTS_ACCOUNT("MTS_ACCOUNT"),
    BOUND_CARD("BOUND_CARD"),
    ANONYMOUS_CARD("ANONYMOUS_CARD"),
    EMONEY_ACCOUNT("EMONEY_ACCOUNT"),
    GENERAL_CARD("GENERAL_CARD"),
    EXTERNALLY_TOKENIZED_CARD("EXTERNALLY_TOKENIZED_CARD"),
    BANK_ACCOUNT("BANK_ACCOUNT"),
    UNKNOWN("");

    companion object {
        @JvmStatic
        fun fromType(type: String): BindingType {
            // Exact, case-sensitive match on the string; any unmatched value, such as
            // "bound_card", yields UNKNOWN.
            return entries.find { it.bindingType == type } ?: UNKNOWN
        }
    }
}
