/*
 * Gson model for a required text block with an optional rule action and image URL.
 */
package app.promo.model

import com.google.gson.annotations.SerializedName

class InfoBlock(
    @SerializedName("action")
    val action: CashbackRule?,

    @SerializedName("imageUrl")
    val imageUrl: String?,

    @SerializedName("text")
    val text: String,
)
