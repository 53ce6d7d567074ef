/*
 * Holds replenishment progress, starting at APS_IN_PROGRESS with empty bonuses text, no error and
 * no selected payment method.
 */
package replenish

import app.subscription4.PaymentMethod

data class ReplenishProcessingState(
    val processingStatus: ReplenishProcessingStatus = ReplenishProcessingStatus.APS_IN_PROGRESS,
    val bonuses: String = "",
    val errorMessage: String? = null,
    val selectedAps: PaymentMethod? = null
)
