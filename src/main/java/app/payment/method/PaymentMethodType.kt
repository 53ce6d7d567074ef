/*
 * Maps payment method identifier strings to enum constants, falling back to UNKNOWN for any string
 * that matches no entry.
 */
package app.payment.method

enum class PaymentMethodType(val type: String) {
    MTS_DENGI_BANK_CARD("mtsDengiBankCard"),
    MTS_DENGI_BANK_CARD_FULL_FORMAT("mtsDengiBankCardFullFormat"),
    SBP_TOKEN("sbpToken"),
    MTS_BANK_CARD("mtsBankCard"),
    MTS_BANK_NEW_CARD("mtsBankNewCard"),
    BOUND_CARD("boundCard"),
    MTS_CHARGING("mtsCharging"),
    MTS_MOBILE_COMMERCE("mtsMobileCommerce"),
    E_MONEY_ACCOUNT("emoneyAccount"),
    EXT_MOBILE_COMMERCE("extMobileCommerce"),
    APPLE_PAY("applePay"),
    GOOGLE_PAY("googlePay"),
    SAMSUNG_PAY("samsungPay"),
    SBP("sbp"),
    SBER_PAY("sberPay"),
    NEW_CARD("newCard"),
    OTHER_BANK_NEW_CARD("otherBankNewCard"),
    E_WALLET_BINDING("eWalletBinding"),
    PROMISED_PAYMENT("promisedPayment"),
    CARD_TOKEN("cardToken"),
    /**
     * Returned by fromType when no entry matches.
     */
    UNKNOWN("");

    companion object {
        // Case-insensitive lookup; unmatched or null types map to UNKNOWN
        @JvmStatic
        fun fromType(type: String?): PaymentMethodType {
            for (it in entries) {
                // Lowercasing both sides lets "SbpToken" match SBP_TOKEN's "sbpToken". With a null
                // type the safe call yields null, which equals no entry's type. Entries are
                // checked in declaration order and the first match wins.
                if (type?.lowercase() == it.type.lowercase()) {
                    return it
                }
            }
            return UNKNOWN
        }
    }
}
