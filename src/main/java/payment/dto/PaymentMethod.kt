/*
 * Gson-read payment method entry: complex type, optional icon, image, name and optional search
 * tokens, each read from the JSON key of the same name.
 */
package payment.dto

import com.google.gson.annotations.SerializedName

class PaymentMethod(
    @field:SerializedName("complexType")
    val complexType: String,
    @field:SerializedName("iconUrl")
    val iconUrl: String?,
    @field:SerializedName("imageUrl")
    val imageUrl: String,
    @field:SerializedName("name")
    val name: String,
    @field:SerializedName("searchTokens")
    val searchTokens: List<String>?,
)
