/*
 * One payment read by Gson from JSON number, amount, date and status strings; reading a field Gson
 * left unset throws.
 */
package bnpl.model

import com.google.gson.annotations.SerializedName

internal class BnplPayment {
    @SerializedName("number")
    lateinit var number: String
        private set

    @SerializedName("amount")
    lateinit var amount: String
        private set

    @SerializedName("date")
    lateinit var date: String
        private set

    @SerializedName("status")
    lateinit var status: String
        private set
}
