/*
 * Gson model of a card's suggested amount and hint amount, both optional strings.
 */
package services

import com.google.gson.annotations.SerializedName

class CardRecommendation(
    @SerializedName("amount")
    val amount: String? = null,

    @SerializedName("hintAmount")
    val hintAmount: String? = null,
)
