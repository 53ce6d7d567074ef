/*
 * An exception carrying a numeric code and a PayError, which defaults to an unknown error.
 */
package pay.error

import app.payment.core.PayError
import app.payment.core.PayErrorCode
import app.payment.core.RequestMethod

internal class PayException(
    val code: Int,
    val payError: PayError = PayError.create(
        PayErrorCode.ERROR_UNKNOWN,
        RequestMethod.UNKNOWN
    ),
    cause: Throwable? = null
) : Exception(cause) {

    /**
     * Output omits code and cause.
     */
    override fun toString(): String {
        return payError.toString()
    }

    companion object {

    }
}
