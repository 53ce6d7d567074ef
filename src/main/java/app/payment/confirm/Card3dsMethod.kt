/*
 * Confirmation method holding a card3ds string, which Gson writes under the key card3ds.
 */
package app.payment.confirm

import com.google.gson.annotations.SerializedName

internal class Card3dsMethod(
    @SerializedName("card3ds")
    private val card3ds: String
) : ConfirmMethod()
