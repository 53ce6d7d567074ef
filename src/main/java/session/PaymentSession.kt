package session

import app.payment.flow2.AuthStep
import app.payment.binding.CardBinding

/**
 * A payment session of the pay service: its id, the tool paid with, the card bound on the way
 * and the 3-D Secure step the payment waits for.
 */
class PaymentSession(
    val sessionId: String,
    val paymentToolId: String?,
    val binding: CardBinding?,
    val finish3ds: AuthStep?,
)
