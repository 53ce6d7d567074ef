/*
 * Parsed wallet binding: a nullable card type and a required binding type, both kept as strings.
 */
package payment.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EWalletBinding : Serializable {
    @SerializedName("cardType")
    var cardType: String? = null
        private set

    @SerializedName("bindingType")
    lateinit var bindingType: String
        private set
}
