/*
 * One scheduled payment parsed by Gson; number, date, amount and percent stay raw strings, unset
 * if absent.
 */
package app.bnpl.model

import com.google.gson.annotations.SerializedName

class PaymentItem {
    @SerializedName("number")
    lateinit var number: String

    @SerializedName("date")
    lateinit var date: String

    @SerializedName("amount")
    lateinit var amount: String

    @SerializedName("percent")
    lateinit var percent: String
}
