/*
 * Gson-read pair of a commission value and the text shown with it.
 */
package payment.dto

import com.google.gson.annotations.SerializedName

class CommissionText(
    @field:SerializedName("commission")
    val commission: String,
    @field:SerializedName("text")
    val text: String,
)
