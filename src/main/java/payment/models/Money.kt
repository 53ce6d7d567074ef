/*
 * Amount and currency, both kept as strings, so a caller must parse the amount before doing
 * arithmetic.
 */
package payment.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Money : Serializable {
    /**
     * Both properties are lateinit, so reading one that the JSON omitted throws.
     */
    @SerializedName("amount")
    lateinit var amount: String
        private set

    @SerializedName("currency")
    lateinit var currency: String
        private set
}
