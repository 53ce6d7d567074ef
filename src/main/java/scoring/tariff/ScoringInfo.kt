package scoring.tariff

import bnpl.model.BnplPaymentsResponse
import com.google.gson.annotations.SerializedName

/**
 * The pay service's BNPL scoring for the payer; only the first group counts.
 */
class ScoringInfo(val scoring: List<ScoringGroup>?)

class ScoringGroup(val isAllowed: Boolean, val schedule: List<PaymentSchedule>?)

/**
 * One repayment schedule of a scoring group; its details carry the BNPL screen's parameters.
 */
class PaymentSchedule {
    @SerializedName("details")
    internal val details: BnplPaymentsResponse? = null
}
