package model.payment

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped optional service offers; each property stays null when its JSON key is missing.
 */
class ServiceOptions {

    @SerializedName("mtsCashbackRefill")
    var mtsCashbackRefill: CashbackRefillInfo? = null
        private set

    @SerializedName("promisedPayment")
    var promisedPayment: PromisedPaymentInfo? = null
        private set
}
