/*
 * Holds one payment failure as a serializable value: a PayErrorCode and its string code, a
 * user-facing message and a technical one, a fatal flag, and the request it came from. The
 * companion factories build the common cases. Each factory copies the enum's string into
 * errorCode, so the two always match, and each sets errorIsFatal to false, so a fatal error can
 * only come from the constructor.
 */
package app.payment.core

import java.io.Serializable

/**
 * Equality and hashCode include timeError, which defaults to the creation time, so two otherwise
 * equal errors built a millisecond apart are not equal.
 */
data class PayError(
    private val errorType: PayErrorCode,
    private val errorCode: String,
    private var errorUserMessage: String = "",
    private val errorMessage: String,
    private val errorIsFatal: Boolean,
    private val errorRequestId: String,
    private val errorRequestMethod: RequestMethod,
    private val timeError: Long = System.currentTimeMillis()
) : Serializable {

    fun getErrorCode(): String {
        return errorCode
    }

    fun isErrorIsFatal(): Boolean {
        return errorIsFatal
    }

    fun getErrorMessage(): String {
        return errorMessage
    }

    fun getErrorType(): PayErrorCode {
        return errorType
    }

    fun getErrorUserMessage(): String {
        return errorUserMessage
    }

    fun getTimeError(): Long {
        return timeError
    }


    /**
     * Replaces the generated data-class text with its own prefix. The request id and request
     * method have no getters, so this is the only place they appear.
     */
    override fun toString(): String {
        return "MTSPayError(errorType=$errorType, errorCode=$errorCode, errorUserMessage=$errorUserMessage, errorMessage=$errorMessage, errorIsFatal=$errorIsFatal, errorRequestId=$errorRequestId, errorRequestMethod=$errorRequestMethod, timeError=$timeError)"
    }

    companion object {

        fun createSuccessBalanceError(): PayError {
            val type = PayErrorCode.ERROR_SUCCESS_BALANCE_MONEY_RETURN
            return PayError(errorType = type, type.getErrorCode(), "Оплачиваем", "", errorIsFatal = false, "", RequestMethod.UNKNOWN)
        }

        /**
         * Tags the failure with the LOGIN request rather than UNKNOWN.
         */
        fun createLoginError(): PayError {
            val type = PayErrorCode.ERROR_LOGIN
            return PayError(errorType = type, type.getErrorCode(), "Не удалось войти", "", errorIsFatal = false, errorRequestId = "", RequestMethod.LOGIN)
        }

        /**
         * Leaves both messages and the request id empty. For a type raised locally, such as
         * ERROR_LOGOUT, errorCode is empty as well.
         */
        fun createForMethod(errorType: PayErrorCode, requestMethod: RequestMethod): PayError {
            return PayError(errorType, errorType.getErrorCode(), "", "", errorIsFatal = false, "", requestMethod)
        }

        /** The same, under the name and parameter names that the SDK's network layer calls. */
        fun create(errorCode: PayErrorCode, requestMethod: RequestMethod): PayError = createForMethod(errorCode, requestMethod)

        fun createNotEnoughMoneyError(): PayError {
            val type = PayErrorCode.ERROR_NOT_ENOUGH_MONEY
            return PayError(errorType = type, type.getErrorCode(), "Недостаточно средств", "", errorIsFatal = false, "", RequestMethod.UNKNOWN)
        }

        //Ошибка sberpay
        fun createSberPayError(errorMessage: String): PayError {
            // Puts the caller's text into errorUserMessage, leaves errorMessage empty, and tags
            // the request as LOGIN.
            val type = PayErrorCode.ERROR_SBER_PAY
            return PayError(errorType = type, type.getErrorCode(), errorMessage, "", errorIsFatal = false, errorRequestId = "", RequestMethod.LOGIN)
        }

        /**
         * Every field except the type is left empty or false here.
         */
        fun createUnknownError(): PayError {
            val type = PayErrorCode.ERROR_UNKNOWN
            return PayError(errorType = type, type.getErrorCode(), "", "", errorIsFatal = false, errorRequestId = "", RequestMethod.UNKNOWN)
        }
    }

}
