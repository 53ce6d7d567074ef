package scoring.tariff

/**
 * The pay service's BNPL scoring for the payer; only the first group counts.
 */
class ScoringInfo(val scoring: List<ScoringGroup>?)

class ScoringGroup(val isAllowed: Boolean, val schedule: List<PaymentSchedule>?)

/**
 * One repayment schedule of a scoring group (its details are not read by the build's code yet).
 */
class PaymentSchedule
