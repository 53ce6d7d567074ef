/*
 * Pairs an SSO token id with a CardData under fixed Gson names.
 */
package app.payment.card

import com.google.gson.annotations.SerializedName

class CardPaymentRequest(
    @SerializedName("ssoTokenId") private val ssoTokenId: String,
    @SerializedName("card") private val card: CardData,
)
