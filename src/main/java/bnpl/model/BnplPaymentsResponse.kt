/*
 * Payment list and screen data read by Gson, where JSON key payments lands in parts; every field
 * stays null when its key is missing.
 */
package bnpl.model

import ride.titlecard.ScreenTitleInfo
import com.google.gson.annotations.SerializedName

internal class BnplPaymentsResponse {
    @SerializedName("payments")
    var parts: List<BnplPayment>? = null
        private set

    @SerializedName("bnplUrlLk")
    var bnplUrlLk: String? = null
        private set

    @SerializedName("bnplScreenParams")
    var screenParams: ScreenTitleInfo? = null
        private set

    @SerializedName("imageUrl")
    var imageUrl: String? = null
        private set
}
