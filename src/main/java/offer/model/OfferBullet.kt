/*
 * Gson model for one offer bullet; only order is declared non-null, and it is a string, not a
 * number.
 */
package offer.model

import com.google.gson.annotations.SerializedName

class OfferBullet (
    @SerializedName("body")
    val body: String?,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("order")
    val order: String,
    @SerializedName("title")
    val title: String?,
)
