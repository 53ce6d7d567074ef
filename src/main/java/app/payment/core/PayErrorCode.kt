/*
 * Maps payment error kinds to the eight-digit codes the server returns, and also lists kinds
 * raised locally, which carry an empty code. findByErrorCode turns a received string back into an
 * entry, and PayError's factories copy an entry's code into each error they build.
 */
package app.payment.core

/**
 * Each non-empty code appears only once, so a server code resolves to exactly one entry. The
 * entries with an empty code share that string and cannot be told apart by it.
 */
enum class PayErrorCode(private val errorCode: String) {

    ERROR_PROCESSING_OPERATION("00199997"),

    ERROR_VALIDATION_DATA("00199998"),

    ERROR_UNEXPECTED("00199999"),

    ERROR_SESSION_NOT_FOUND("00100001"),

    ERROR_INVALID_WEBSSO_TOKEN("00100002"),

    ERROR_PAYMENT_IS_COMPLETED("00100003"),

    ERROR_BROKEN_OPERATION("00100004"),

    ERROR_MISSING_HEADER("00100005"),

    ERROR_INVALID_HEADER_FORMAT("00100006"),
    ERROR_REPEAT_REQUEST_CODE("00100007"),
    ERROR_REPEATED_SMS_CODE_IS_EXCEEDED("00100008"),
    NO_PARES_VALUE("00100010"),

    ERROR_NO_PAYMENT_TOOLS("00100011"),
    CHANGE_PAYMENT_TOOL("00100013"),
    EXCEEDING_THE_LIMIT_OF_OPERATIONS("00100014"),
    REFILL_IS_NOT_POSSIBLE("00100039"),

    ERROR_INVALID_CONFIRMATION_CODE("02005001"),

    ERROR_CARD_EXPIRED("02005002"),

    ERROR_INVALID_CONFIRMATION("02005003"),

    ERROR_PAY_SESSION("02005008"),

    ERROR_INSUFFICIENT_FUNDS("02005009"),

    ERROR_INVALID_CARD_CVC("02005011"),
    ERROR_INVALID_CARD_DATE("02005013"),
    ERROR_INVALID_CARD_NUMBER("02005014"),
    ERROR_INVALID_CARD_HOLDER_NAME("02005015"),
    ACQUIRING_BANK_REFUSAL("02005016"),
    REFUSAL_OF_THE_ISSUING_BANK("02005017"),

    ERROR_PROVIDER_UNAVAILABLE("03000001"),

    ERROR_SUBSCRIPTION_NOT_FOUND("03000007"),

    ERROR_INVALID_OPERATION_FOR_SUBSCRIPTION("03000008"),

    ERROR_PROCESSING_CONFIRM_CODE("03005002"),

    ERROR_PAY_REJECTED("00100020"),

    ERROR_PAY_DECLINED("00106403"),

    ERROR_LOGOUT_DENIED("00100065"),
    ERROR_AUTOPAYMENT_INVALID_CONFIRMATION_OTP("50505005"),

    ERROR_LOYALTY_UNAVAILABLE("00100024"),
    ERROR_NEW_CARD_NOT_ALLOWED("00100068"),
    ERROR_ALLOWED_ONLY_MTSB_NEW_CARD("00100069"),

    // Коды без серверного значения
    ERROR_LOGOUT(""),

    ERROR_LOGIN(""),
    ERROR_SBER_PAY(""),

    ERROR_NETWORK_CONNECTION(""),
    ERROR_SECURITY_EXCEPTION_CHECK_INTERNET_PERMISSIONS(""),
    ERROR_NETWORK_ON_MAIN_THREAD_EXCEPTION(""),

    ERROR_NOT_ENOUGH_MONEY(""),
    ERROR_SUCCESS_BALANCE_MONEY_RETURN(""),

    ERROR_NO_HAVE_CONFIG(""),

    ERROR_UNKNOWN("");


    fun getErrorCode(): String = errorCode

    companion object {

        @JvmStatic
        fun findByErrorCode(errorCode: String?): PayErrorCode {
            // Scans in declaration order and returns the first match. For example, an empty string
            // returns ERROR_LOGOUT, the first entry with an empty code, not ERROR_UNKNOWN.
            entries.forEach { type ->
                if (type.getErrorCode() == errorCode) return type
            }
            // Reached for null, because no entry's code is null, and for any string not listed
            // here, such as a server code this enum lacks.
            return ERROR_UNKNOWN
        }

    }

}
