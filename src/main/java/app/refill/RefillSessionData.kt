package app.refill

import profile.data.FiscalProfile
import com.google.gson.annotations.SerializedName

/**
 * Session data returned when obtaining a refill session.
 *
 * Contains the session identifier, timeout, scenario type and payer data.
 */
class RefillSessionData {
    @SerializedName("payerData")
    var payerData: FiscalProfile? = null
        private set

    /**
     * lateinit: reading any of these properties before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("scenarioType")
    lateinit var refillScenarioType: String
        private set

    @SerializedName("sessionId")
    lateinit var sessionId: String
        private set

    @SerializedName("sessionTimeOut")
    lateinit var sessionTimeOut: String
        private set
}
