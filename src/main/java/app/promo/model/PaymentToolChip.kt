/*
 * Gson model for one chip, where business name, type, style and text are required and id may be
 * absent.
 */
package app.promo.model

import com.google.gson.annotations.SerializedName

class PaymentToolChip(
    @SerializedName("businessName")
    val businessName: String,

    @SerializedName("complexType")
    val complexType: String,

    @SerializedName("id")
    val id: String?,

    @SerializedName("style")
    val style: String,

    @SerializedName("text")
    val text: String
)
