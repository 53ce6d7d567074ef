/*
 * Describes the auto-payment settings: balance and schedule availability, limits, promos and a
 * recommendation, all filled by Gson and read-only outside.
 */
package data.autopayment

import com.google.gson.annotations.SerializedName

class AutoPaymentData {

    /**
     * A lateinit property: if the JSON lacks this key, Gson leaves it unset and any read throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("balanceAvailable")
    lateinit var balanceAvailable: String
        private set

    /**
     * A String, not a Boolean, so readers must interpret its text themselves.
     */
    @SerializedName("isEnableCommission")
    var isEnableCommission: String? = null
        private set

    @SerializedName("limit")
    var limit: BalanceSchedule? = null
        private set

    /**
     * Maps a string key to a Promo; null when the JSON has no such key.
     */
    @SerializedName("paymentToolPromo")
    var paymentToolPromo: Map<String, Promo>? = null
        private set

    @SerializedName("promo")
    var promo: Promo? = null
        private set

    @SerializedName("recommendation")
    var recommendation: Recommendation? = null
        private set

    @SerializedName("scheduleAvailable")
    lateinit var scheduleAvailable: String
        private set

}
