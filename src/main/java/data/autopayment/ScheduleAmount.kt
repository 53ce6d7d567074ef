/*
 * Wraps one min/max pair for a schedule-based amount.
 */
package data.autopayment

import com.google.gson.annotations.SerializedName

class ScheduleAmount {

    @SerializedName("amount")
    lateinit var amount: LimitValue
        private set

}
