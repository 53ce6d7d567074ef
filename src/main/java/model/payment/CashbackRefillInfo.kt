/*
 * Gson-mapped cashback refill data; the setters are private, so fields are filled only by
 * deserialization.
 */
package model.payment

import com.google.gson.annotations.SerializedName

class CashbackRefillInfo {

    @SerializedName("balance")
    var balance: String = ""
        private set

    @SerializedName("url")
    var url: String? = null
        private set
}
