/*
 * Groups a required plain offer with an optional cashback offer, both as OfferInfo.
 */
package cashier.model

import com.google.gson.annotations.SerializedName

class PaymentInfo {

    @SerializedName("plainInfo")
    lateinit var plainInfo: OfferInfo
        private set
    @SerializedName("cashbackInfo")
    var cashbackInfo: OfferInfo? = null
        private set
}
