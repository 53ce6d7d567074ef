/*
 * Combines optional balance limits and an optional fixed schedule, each defaulting to null.
 */
package app.autopay.model

class PaymentCondition(
    val balance: BalanceLimits? = null,
    val schedule: FixedSchedule? = null
)
