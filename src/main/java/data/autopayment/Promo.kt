/*
 * Holds a promo title with an optional link reference, both filled by Gson.
 */
package data.autopayment

import com.google.gson.annotations.SerializedName

class Promo {

    @SerializedName("reference")
    var reference: PromoLink? = null
        private set

    @SerializedName("title")
    lateinit var title: String
        private set

}
