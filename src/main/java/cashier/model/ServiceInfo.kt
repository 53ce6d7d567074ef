/*
 * Holds an optional title and repayment details, plus a required registration flag stored as a
 * string.
 */
package cashier.model

import com.google.gson.annotations.SerializedName

class ServiceInfo {

    @SerializedName("title")
    var title: String? = null
        private set
    @SerializedName("info")
    var info: RepaymentInfo? = null
        private set
    @SerializedName("isUserRegistered")
    lateinit var isUserRegistered: String
        private set
}
