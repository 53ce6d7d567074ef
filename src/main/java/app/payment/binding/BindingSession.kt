/*
 * Carries a session id, payment tool id, card binding and auth step.
 */
package app.payment.binding

import app.payment.flow2.AuthStep

class BindingSession(
    val sessionId: String?,
    private val paymentToolId: String?,
    val binding: CardBinding?,
    val registerProcess: AuthStep?
)
