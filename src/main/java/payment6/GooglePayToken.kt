/*
 * Carries a Google Pay token string inside a PaymentTool.
 */
package payment6

import com.google.gson.annotations.SerializedName

internal class GooglePayToken {
    @SerializedName("token")
    private lateinit var token: String
}
