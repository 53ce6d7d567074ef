/*
 * Maps refill session data into the simple refill init request, reusing convertBundle for the
 * payer data and resolving the scenario by its name.
 */
package app.mapping

import refill.RefillScenario
import refill.SimpleRefillInit
import app.refill.RefillSessionData

fun RefillSessionData.convertQuery(): SimpleRefillInit {
    return SimpleRefillInit(
        sessionId = sessionId,
        sessionTimeOut = sessionTimeOut.toInt(),
        payerData = payerData?.convertBundle(),
        refillScenarioType = RefillScenario.findByScenarioName(refillScenarioType)
    )
}
