/*
 * Request body part that carries a card CVC under the "cvc" key.
 */
package payment6

import com.google.gson.annotations.SerializedName

internal class CardCvc(
    @SerializedName("cvc") private val cvc: String
)
