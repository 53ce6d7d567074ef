/*
 * Gson request body naming a minute pass and a card, plus optional order, city and vendor ids,
 * under capitalized JSON keys.
 */
package api.entity.request

import com.google.gson.annotations.SerializedName

data class BuyLorroDorRequest(
    @SerializedName("MinutePassId")
    val minutePassId: String?,
    @SerializedName("CardId")
    val cardId: String?,
    @SerializedName("OrderId")
    val orderId: String? = null,
    @SerializedName("CityId")
    val cityId: String? = null,
    @SerializedName("VendorId")
    val vendorId: String? = null,
)
