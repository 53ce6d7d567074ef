/*
 * Wraps one Date used as the schedule part of a PaymentCondition.
 */
package app.autopay.model

import java.util.Date

class FixedSchedule(
    val fixedDate: Date
)
