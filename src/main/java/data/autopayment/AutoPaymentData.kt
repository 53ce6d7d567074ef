package data.autopayment

import s8.c_2

/**
 * balanceAvailable and scheduleAvailable are lateinit and throw if read unset. Every other field
 * may be null.
 */
class AutoPaymentData {

    @c_2("balanceAvailable")
    lateinit var balanceAvailable: String
        private set

    @c_2("isEnableCommission")
    var isEnableCommission: String? = null
        private set

    @c_2("limit")
    var limit: BalanceSchedule? = null
        private set

    @c_2("paymentToolPromo")
    var paymentToolPromo: Map<String, Promo>? = null
        private set

    @c_2("promo")
    var promo: Promo? = null
        private set

    @c_2("recommendation")
    var recommendation: Recommendation? = null
        private set

    @c_2("scheduleAvailable")
    lateinit var scheduleAvailable: String
        private set

}
