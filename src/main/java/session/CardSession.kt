/*
 * Gson fills each lateinit property from the matching JSON key; reading one that the payload
 * omitted throws UninitializedPropertyAccessException.
 */
package session

import com.google.gson.annotations.SerializedName

class CardSession {
    @SerializedName("cardId")
    lateinit var cardId: String
        private set

    @SerializedName("serviceToken")
    lateinit var serviceToken: String
        private set

    @SerializedName("balanceTimeout")
    lateinit var balanceTimeout: String
        private set
}
