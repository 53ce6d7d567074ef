/*
 * Serializable SBP bank list with optional payment methods and mandatory info.
 */
package app.sbp.model

import java.io.Serializable

/**
 * Generated equality uses SbpBank.equals, but identity for payment methods and mandatory info.
 */
data class SbpBanksInfo(val banks: List<SbpBank>, val paymentMethods: List<PaymentMethod>?, val paymentMandatoryInfo: PaymentMandatoryInfo?) : Serializable {
    override fun toString(): String {
        return "SBPBanksInfo(banks=$banks, paymentMethods=$paymentMethods, paymentMandatoryInfo=$paymentMandatoryInfo)"
    }
}
