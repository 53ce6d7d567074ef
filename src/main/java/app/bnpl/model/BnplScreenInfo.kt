/*
 * Gson-mapped installment schedule holding screen title data and its payments; reading an absent
 * field throws.
 */
package app.bnpl.model

import com.google.gson.annotations.SerializedName
import ride.titlecard.ScreenTitleInfo

class BnplScreenInfo {
    @SerializedName("bnplScreenParams")
    lateinit var bnplScreenParams: ScreenTitleInfo

    @SerializedName("payments")
    lateinit var payments: List<PaymentItem>
}
