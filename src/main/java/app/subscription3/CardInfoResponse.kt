/*
 * Gson-mapped response that pairs optional display text with an optional payment operation result.
 */
package app.subscription3

import payment.models.PaymentOperation
import com.google.gson.annotations.SerializedName

class CardInfoResponse(
    @field:SerializedName("displayInfo")
    val displayInfo: DisplayInfo?,
    @field:SerializedName("result")
    val result: PaymentOperation?
)
