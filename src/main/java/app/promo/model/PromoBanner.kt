/*
 * Gson model for one carousel banner in PromoScreen, where the image, titles and business name are
 * required and the action, complex type and tooltip are nullable.
 */
package app.promo.model

import com.google.gson.annotations.SerializedName

class PromoBanner(
    @SerializedName("action")
    val action: String?,

    @SerializedName("businessName")
    val businessName: String,

    @SerializedName("complexType")
    val complexType: String?,

    @SerializedName("imageUrl")
    val imageUrl: String,

    @SerializedName("subTitle")
    val subTitle: String,

    @SerializedName("title")
    val title: String,

    @SerializedName("toolTip")
    val toolTip: ToolTip?
)
