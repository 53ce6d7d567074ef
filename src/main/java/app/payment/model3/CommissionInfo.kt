/*
 * Holds commission data either as text with an optional reference and url, or as a wrapped
 * CommissionText.
 */
package app.payment.model3

import commission.CommissionText

sealed class CommissionInfo {
    class CommissionTextInfo(
        val textCommission: String,
        val textReference: String?,
        val url: String?
    ) :
        CommissionInfo()

    class CommissionConfigInfo(val commissionConfig: CommissionText) : CommissionInfo()
}
