/*
 * Gson model of a balance amount and currency, kept as strings.
 */
package services

import com.google.gson.annotations.SerializedName

class CardBalance {

    /**
     * If the JSON leaves this field out, it stays uninitialized and reading it throws.
     */
    @SerializedName("amount")
    lateinit var amount: String

    @SerializedName("currency")
    lateinit var currency: String
}
