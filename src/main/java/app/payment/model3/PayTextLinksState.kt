/*
 * Tracks which of three links were visited; all start false, and copy() can change one flag.
 */
package app.payment.model3

data class PayTextLinksState(
    val isAutoPaymentVisited: Boolean = false,
    val isCommissionVisited: Boolean = false,
    val isAgreementVisited: Boolean = false
)
