/*
 * Payment request body for Gson with id, amount and an optional params map; by default Gson leaves
 * out a null params map.
 */
package app.payment

import com.google.gson.annotations.SerializedName

internal class PaymentRequest(
    // required
    @SerializedName("id") private val id: String,
    @SerializedName("amount") private val amount: String,

    // optional
    @SerializedName("params") private val params: Map<String, String>?
)
