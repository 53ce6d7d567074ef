/*
 * Declares building a PaymentResult; both arguments default to null, so callers may omit them.
 */
package app.analytics.events

import app.payment.core.PayError
import app.payment.model4.MtsPayActionMessage
import app.payment.model4.PaymentResult

interface ResultMessageProvider {
    fun getResultMessage(
        actionMessage: MtsPayActionMessage? = null,
        mtsPayError: PayError? = null,
    ): PaymentResult
}
