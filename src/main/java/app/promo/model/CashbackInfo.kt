/*
 * Gson-mapped cashback block with a required value string and optional info, charging and
 * withdrawal sections; the JSON key cashbackValue fills cashBackValue.
 */
package app.promo.model

import com.google.gson.annotations.SerializedName

class CashbackInfo(
    @SerializedName("additionalInfo")
    val additionalInfo: InfoBlock?,

    @SerializedName("cashbackValue")
    val cashBackValue: String,

    @SerializedName("charging")
    val charging: ChargingValues?,

    @SerializedName("withdrawal")
    val withdrawal: WithdrawalInfo?
)
