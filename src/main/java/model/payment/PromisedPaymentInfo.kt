package model.payment

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped promised-payment data; url stays null when absent.
 */
class PromisedPaymentInfo {

    @SerializedName("url")
    var url: String? = null
        private set
}
