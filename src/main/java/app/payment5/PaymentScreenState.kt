/*
 * Defines the payment screen's fixed Initial and Failure states, each with preset resource ids,
 * and a Success state whose title, subtitle and button ids are supplied by the caller.
 */
package app.payment5

import app.resources2.ResourceIds

sealed class PaymentScreenState(open val titleId: Int, open val subTitleId: Int, open val buttonText: Int) {
    object Initial : PaymentScreenState(ResourceIds.paymentInitialTitle, ResourceIds.paymentInitialSubtitle, ResourceIds.paymentInitialButton)
    object Failure : PaymentScreenState(ResourceIds.paymentFailureTitle, ResourceIds.paymentFailureSubtitle, 0)
    data class Success(override val titleId: Int, override val subTitleId: Int, override val buttonText: Int) : PaymentScreenState(titleId, subTitleId, buttonText)
}
