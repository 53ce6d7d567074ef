/*
 * Names a payment tool by a required type and an optional id.
 */
package cashier.model

import com.google.gson.annotations.SerializedName

class PaymentTool (
    @SerializedName("type")
    private val type: String,

    @SerializedName("id")
    private val id: String?
)
