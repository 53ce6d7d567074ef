/*
 * Gson model for a banner tooltip's text with an optional reference.
 */
package app.promo.model

import com.google.gson.annotations.SerializedName

class ToolTip(
    @SerializedName("reference")
    val reference: String?,

    @SerializedName("text")
    val text: String,
)
