/*
 * Pairs balance-based limits with a schedule amount; either may be null.
 */
package data.autopayment

import com.google.gson.annotations.SerializedName

class BalanceSchedule constructor (
    @SerializedName("balance")
    val balance: BalanceLimits? = null,

    @SerializedName("schedule")
    val schedule: ScheduleAmount? = null
)
