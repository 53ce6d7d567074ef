/*
 * Request body for Gson serialization: a minute pass id, optional order, city and vendor ids, and
 * a payment method sent as "type".
 */
package api.entity.request

import app.subscription4.PaymentMethod
import com.google.gson.annotations.SerializedName

data class BuyLorroDorByApsRequest(
    @SerializedName("minutePassId")
    val minutePassId: String?,
    @SerializedName("orderId")
    val orderId: String? = null,
    @SerializedName("cityId")
    val cityId: String? = null,
    @SerializedName("vendorId")
    val vendorId: String? = null,
    @SerializedName("type")
    val apsType: PaymentMethod?
)
