/*
 * Serializable refill start data holding a session, payer and scenario type.
 */
package refill

import app.payment.payer.PayerData
import java.io.Serializable

data class SimpleRefillInit(
    val sessionId: String,
    private val sessionTimeOut: Int,
    val payerData: PayerData?,
    val refillScenarioType: RefillScenario
) : Serializable
