/*
 * Gson model of one card service entry with its optional links, recommendation, limits and
 * balance.
 */
package services

import com.google.gson.annotations.SerializedName

class CardInfo {

    /**
     * id and name are lateinit, so reading one that the JSON left out throws instead of returning
     * null.
     */
    @SerializedName("id")
    lateinit var id: String

    @SerializedName("name")
    lateinit var name: String

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("userSupportUrl")
    var userSupportUrl: String? = null

    @SerializedName("recommendation")
    var recommendation: CardRecommendation? = null

    @SerializedName("amountLimit")
    var amountLimit: AmountLimit? = null

    @SerializedName("balance")
    var balance: CardBalance? = null
}
