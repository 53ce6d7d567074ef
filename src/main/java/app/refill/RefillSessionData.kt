package app.refill

import profile.data.FiscalProfile
import s8.c_2

/**
 * Session data returned when obtaining a refill session.
 *
 * Contains the session identifier, timeout, scenario type and payer data.
 */
class RefillSessionData {
    @c_2("payerData")
    var payerData: FiscalProfile? = null
        private set

    /**
     * lateinit: reading any of these properties before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    @c_2("scenarioType")
    lateinit var refillScenarioType: String
        private set

    @c_2("sessionId")
    lateinit var sessionId: String
        private set

    @c_2("sessionTimeOut")
    lateinit var sessionTimeOut: String
        private set
}
