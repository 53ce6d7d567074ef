package data.autopayment

import s8.c_2

/**
 * Both parts default to null, so either one may be absent.
 */
class BalanceSchedule constructor (
    @c_2("balance")
    val balance: BalanceLimits? = null,

    @c_2("schedule")
    val schedule: ScheduleAmount? = null
)
