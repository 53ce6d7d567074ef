/*
 * Holds a link's external URL and its display text, both required lateinit strings.
 */
package data.autopayment

import com.google.gson.annotations.SerializedName

class PromoLink {

    @SerializedName("extUrl")
    lateinit var extUrl: String
        private set

    @SerializedName("text")
    lateinit var text: String
        private set

}
